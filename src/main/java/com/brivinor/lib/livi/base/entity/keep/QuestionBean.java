/*
 * Holds a question's id, title, content and language, plus a lowercase copy of the title that is
 * computed on first request.
 */
package com.brivinor.lib.livi.base.entity.keep;

public class QuestionBean {

    private int id;
    private String title;
    private String content;
    private String lang;
    /**
     * Transient, so Java serialization skips it; it is filled by the first getLowTitle call made
     * while title is set.
     */
    private transient String lowTitle;

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public String getLang() {
        return lang;
    }

    /**
     * Computes title.toLowerCase() once, using the default locale, and caches the result. With a
     * null title it returns null and tries again on the next call. Once cached, the value stays
     * even if setTitle later changes the title.
     */
    public String getLowTitle() {
        if (lowTitle == null) {
            if (title != null) {
                lowTitle = title.toLowerCase();
            }
        }
        return lowTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "QuestionBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", lang='" + lang + '\'' +
                '}';
    }
}
