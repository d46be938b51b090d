/*
 * Holds a warning's numeric id, title and content text; the id can be set but has no getter, so
 * outside code sees it only in toString.
 */
package app.bean;

public class WarningBean {
    private int wid;
    private String title;
    private String content;

    /**
     * Returns null until setContent is called.
     */
    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public void setWid(int wid) {
        this.wid = wid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "WarningBean{" +
                "wid=" + wid +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
