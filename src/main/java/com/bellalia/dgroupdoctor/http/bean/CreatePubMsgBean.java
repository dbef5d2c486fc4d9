/*
 * Message bean with public fields that default to sendType 2, model 2 and both flags true; the
 * five-argument constructor wraps title, content and picUrl into one mpt entry.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.util.ArrayList;
import java.util.List;

public class CreatePubMsgBean {
    public int sendType = 2;
    public boolean toNews = true;
    public boolean toAll = true;
    public int model = 2;
    public String access_token;
    public String pubId;
    public String content;
    public String userId;
    public List<MptBean> mpt=new ArrayList<>();

    public CreatePubMsgBean() {
    }

    public CreatePubMsgBean(String access_token, String pubId, String title, String content,String picUrl) {
        this.access_token = access_token;
        this.pubId = pubId;
        // The content argument fills only this entry, so the outer content and userId fields stay
        // null.
        MptBean mptBean=new MptBean();
        mptBean.title=title;
        mptBean.content=content;
        mptBean.pic=picUrl;
        mpt.add(mptBean);
    }

    public  static class  MptBean{
        public String title;
        public String content;
        public String pic;
    }
}
