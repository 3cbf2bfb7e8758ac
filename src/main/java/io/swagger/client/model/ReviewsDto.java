package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A product's reviews: their average rating, how many there are, and the reviews, newest first. */
public class ReviewsDto {
    @SerializedName("productId") private String productId;
    @SerializedName("averageRating") private Double averageRating;
    @SerializedName("count") private Integer count;
    @SerializedName("reviews") private List<ReviewDto> reviews;

    public String getProductId() {
        return productId;
    }

    /** From 0 to 5; 0 when there is no review. */
    public Double getAverageRating() {
        return averageRating;
    }

    public Integer getCount() {
        return count;
    }

    public List<ReviewDto> getReviews() {
        return reviews;
    }

    /** One review: its author, rating (1 to 5), title, text and date. */
    public static class ReviewDto {
        @SerializedName("id") private String id;
        @SerializedName("author") private String author;
        @SerializedName("rating") private Integer rating;
        @SerializedName("title") private String title;
        @SerializedName("body") private String body;
        @SerializedName("createdAt") private String createdAt;

        public String getId() {
            return id;
        }

        public String getAuthor() {
            return author;
        }

        public Integer getRating() {
            return rating;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getCreatedAt() {
            return createdAt;
        }
    }
}
