/*
 * Builds a Volley POST to the archive search endpoint whose form body carries the user's access
 * token and a file-name search key; the reply reaches the listener as a raw string.
 */
package com.bellalia.projectshare.archive.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.bellalia.common.toolbox.DCommonRequest;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.db.UserSp;

import java.util.HashMap;
import java.util.Map;

public class ArchiveSearchRequest extends DCommonRequest{

    public String nameKey;

    public ArchiveSearchRequest(String nameKey,Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, Constants.ARCHIVE_SEARCH_ALL, listener, errorListener);
        this.nameKey=nameKey;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley calls this when it builds the body, so nameKey and the token are read at that
        // point, with "" passed as the token fallback.
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", UserSp.getInstance(DApplication.getInstance()).getAccessToken(""));
        params.put("fileNameKey", nameKey);
        return VolleyUtil.checkParam(params);
    }
}
