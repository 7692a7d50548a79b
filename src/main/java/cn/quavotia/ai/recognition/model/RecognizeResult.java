package cn.quavotia.ai.recognition.model;

import java.util.Date;

/**
 * A saved recognition of the history list; a negative state means deleted. Sorts newest first.
 */
public class RecognizeResult implements Comparable<RecognizeResult> {
    private long id;
    private long userId;
    private String userName;
    private String name;
    /** The uploaded picture the user recognised. */
    private String image;
    private int state;
    private Date createTime;

    public long getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getName() {
        return name;
    }

    public String getRecognizeRawImage() {
        return image;
    }

    public int getState() {
        return state;
    }

    public Date getCreateTime() {
        return createTime;
    }

    @Override
    public int compareTo(RecognizeResult other) {
        return other.createTime.compareTo(createTime);
    }
}
