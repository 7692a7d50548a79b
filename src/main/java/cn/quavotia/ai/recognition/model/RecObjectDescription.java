package cn.quavotia.ai.recognition.model;

/** The explanation of a recognised name: its description and its spelling (pinyin). */
public class RecObjectDescription {
    private String description;
    private String spell;

    public String getDescription() {
        return description;
    }

    public String getSpell() {
        return spell;
    }
}
