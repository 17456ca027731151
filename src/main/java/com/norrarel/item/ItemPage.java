/*
 * An immutable page made of an id, a title and HTML content, which WebViewActivity receives as a
 * Serializable extra and renders.
 */
package com.norrarel.item;

import java.io.Serializable;

public class ItemPage implements Serializable {

    private final String id, title, content;

    public ItemPage(String id, String title, String content) {
        this.id = id;
        this.title = title;
        this.content = content;
    }

    public String getId() { return id; }

    public String getTitle() { return title; }

    public String getContent() { return content; }
}
