/*
 * Holds a review that Gson writes as JSON, each final field under its SerializedName key. The
 * constructor is the only place the fields are set, and it stores its arguments as given.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/** A review to keep: its author, rating (1 to 5), title and text. */
public class ReviewRequestDto {
    @SerializedName("author") private final String author;
    /**
     * Boxed, so the rating may be null; callers keep it within 1 to 5 themselves.
     */
    @SerializedName("rating") private final Integer rating;
    @SerializedName("title") private final String title;
    @SerializedName("body") private final String body;

    public ReviewRequestDto(String author, Integer rating, String title, String body) {
        this.author = author;
        this.rating = rating;
        this.title = title;
        this.body = body;
    }
}
