/*
 * Holds one list of QuestionBean entries. list stays null until setList is called.
 */
package com.brivinor.lib.livi.base.entity.keep;

import java.util.List;

/**
 * One page of the question list.
 */
public class QuestionListBean {

    private List<QuestionBean> list;

    public List<QuestionBean> getList() {
        return list;
    }

    public void setList(List<QuestionBean> list) {
        this.list = list;
    }
}
