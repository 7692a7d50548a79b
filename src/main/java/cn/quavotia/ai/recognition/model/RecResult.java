/*
 * Holds the classify call's answer: the matches, each with a name, a score and encyclopedia
 * details (description, image address and page address), plus an error code. The classes expose
 * getters only, so the fields are filled by whatever builds the object from the answer.
 */
package cn.quavotia.ai.recognition.model;

import java.util.List;

/**
 * The classify call's answer: the matches, best first, or an error code above 0.
 */
public class RecResult {
    private List<ResultBean> result;
    /**
     * Stays 0 when nothing sets it, the default for an int field.
     */
    private int error_code;

    public List<ResultBean> getResult() {
        return result;
    }

    public int getError_code() {
        return error_code;
    }

    public static class ResultBean {
        private String name;
        private double score;
        private BaikeInfoBean baike_info;

        public String getName() {
            return name;
        }

        public double getScore() {
            return score;
        }

        public BaikeInfoBean getBaike_info() {
            return baike_info;
        }
    }

    public static class BaikeInfoBean {
        private String description;
        private String image_url;
        private String baike_url;

        public String getDescription() {
            return description;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getBaike_url() {
            return baike_url;
        }
    }
}
