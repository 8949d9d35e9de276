package com.garsanex.and.captions.Model;

/**
 * One row of the Quotes table. liked is "1" for a favourite and "0" otherwise.
 */
public class Quotes {

    private String id;
    private String category_id;
    private String quote;
    private String liked;
    private String utp;

    public Quotes(String id, String category_id, String quote, String liked, String utp) {
        this.id = id;
        this.category_id = category_id;
        this.quote = quote;
        this.liked = liked;
        this.utp = utp;
    }

    public String getId() {
        return id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getQuote() {
        return quote;
    }

    public String getLiked() {
        return liked;
    }

    public void setLiked(String liked) {
        this.liked = liked;
    }

    public String getUtp() {
        return utp;
    }
}
