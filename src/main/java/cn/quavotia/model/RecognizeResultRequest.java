/*
 * Gathers the fields of one recognition result to be saved: who asked, the name found with its
 * score, two links, a description, the picture and a module tag. The class has setters only, and
 * nothing in it reads the fields back.
 */
package cn.quavotia.model;

/** A recognition to save on the config server. */
public class RecognizeResultRequest {
    /**
     * A primitive long, so an id that was never set reads 0, not null.
     */
    private long userId;
    private String userName;
    private String name;
    /**
     * No range is checked here; any double is stored as given.
     */
    private double score;
    private String imageUrl;
    private String baikeUrl;
    private String description;
    private String image;
    private String module;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setBaikeUrl(String baikeUrl) {
        this.baikeUrl = baikeUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setModule(String module) {
        this.module = module;
    }
}
