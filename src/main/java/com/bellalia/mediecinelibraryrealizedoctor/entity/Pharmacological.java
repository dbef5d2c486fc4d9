/*
 * Response wrapper extending Result that carries a list of pharmacological category entries, each
 * with ids, a name, timestamps, a weight and a leaf flag.
 */
package com.bellalia.mediecinelibraryrealizedoctor.entity;

import com.bellalia.common.media.entity.Result;

import java.util.List;

public class Pharmacological extends Result{
    public List<Data> data;

    /**
     * This is a non-static inner class, so each instance belongs to an enclosing Pharmacological.
     * The adapter displays only its name.
     */
    public class Data{
        public String hippoId;
        public String hippoParentId;
        public String name;
        public long createTime;
        public long modifyTime;
        public String id;
        public int weights;
        public boolean isLeaf;
        public String parent;
    }
}
