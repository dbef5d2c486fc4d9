/*
 * Extends BaseResponse with one NoteInvite in data, which pairs a note text with a short link
 * string.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;

public class SendNoteInviteResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private NoteInvite data;

    public NoteInvite getData() {
        return data;
    }

    public void setData(NoteInvite data) {
        this.data = data;
    }

    /**
     * Being static and Serializable, it can be created and serialized without an enclosing
     * response.
     */
    public static class NoteInvite implements Serializable {

        private static final long serialVersionUID = 1L;

        private String note;
        /**
         * Held as plain text; nothing here checks its form.
         */
        private String shortUrl;

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getShortUrl() {
            return shortUrl;
        }

        public void setShortUrl(String shortUrl) {
            this.shortUrl = shortUrl;
        }
    }
}
