package cn.quavotia.game.idiom;

import cn.quavotia.data.Constant;

/**
 * One question of the idiom game: a picture and its idiom. answer2, when set, is a second accepted
 * writing.
 */
public class IdiomGuess {
    private int level;
    private String answer1;
    private String answer2;
    private String description;
    /** The picture's file under the assets' idiom folder. */
    private String image;

    public int getLevel() {
        return level;
    }

    public String getAnswer1() {
        return answer1;
    }

    public String getAnswer2() {
        return answer2;
    }

    public String getDescription() {
        return description;
    }

    /** The picture as a Glide address. */
    public String getFullPath() {
        return Constant.GLIDE_ASSET_PREFIX + "idiom/" + image;
    }
}
