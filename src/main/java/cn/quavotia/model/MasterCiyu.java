package cn.quavotia.model;

/**
 * A word's details: its pinyin (one syllable per character, space-separated) and its synonyms and
 * antonyms, each list "#"-joined.
 */
public class MasterCiyu extends MasterCiyuBasic {
    private String spell;
    private String description;
    private String tongyici;
    private String fanyici;

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTongyici() {
        return tongyici;
    }

    public void setTongyici(String tongyici) {
        this.tongyici = tongyici;
    }

    public String getFanyici() {
        return fanyici;
    }

    public void setFanyici(String fanyici) {
        this.fanyici = fanyici;
    }
}
