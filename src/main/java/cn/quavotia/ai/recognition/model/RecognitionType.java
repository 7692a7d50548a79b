package cn.quavotia.ai.recognition.model;

/**
 * What is recognised: the key is the classify endpoint (and the upload module), the name is shown.
 */
public enum RecognitionType {
    PLANT("plant", "\u690d\u7269"),
    ANIMAL("animal", "\u52a8\u7269");

    private final String key;
    private final String name;

    RecognitionType(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }
}
