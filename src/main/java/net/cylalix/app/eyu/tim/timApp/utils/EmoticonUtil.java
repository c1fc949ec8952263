package net.cylalix.app.eyu.tim.timApp.utils;

public class EmoticonUtil {

    /**
     * The emoticons' names; the tag [emoji_n] stands for the n-th.
     */
    public static final String[] emoticonDataS = {
            "[微笑]", "[撇嘴]", "[色]", "[发呆]", "[得意]", "[流泪]", "[害羞]", "[闭嘴]",
            "[睡]", "[大哭]", "[尴尬]", "[发怒]", "[调皮]", "[呲牙]", "[惊讶]", "[难过]"
    };
}
