package com.ralrilin.community.view.widget.emoji;

/**
 * One key of the emoji board: the emoji text, or "delete" for the delete key. isDouble marks an
 * emoji written with two chars (a surrogate pair).
 */
public class EmojiBean {

    private String emoji;
    public boolean isDouble;

    public EmojiBean(String emoji, boolean isDouble) {
        this.emoji = emoji;
        this.isDouble = isDouble;
    }

    public String getEmoji() {
        return emoji;
    }
}
