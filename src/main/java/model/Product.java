/*
 * Holds one store product in Realm with its variants, and works out the figures the app shows from
 * them. The price and availability helpers walk the variants list first. They fall back to the
 * product's own price or available flag only where the variants give no answer. Both formatted
 * prices go through formatAmount, so they share the currency field and the device's default
 * locale. The realmGet$/realmSet$ pairs implement ProductProxyInterface and only return or assign
 * a field, so reading through them or through the app's getters gives the same value; no call
 * order is needed.
 */
package model;

import java.text.NumberFormat;
import java.util.Currency;

import io.realm.ProductProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A store product with its variants, as kept in Realm. The realmGet$/realmSet$ members read and
 * write the fields of the same name; the app's getters read the same fields where they hold the
 * same value (getId() is shopifyId, getTitle() is title, getTagList() is tags, ...).
 */
public class Product extends RealmObject implements ProductProxyInterface {
    /**
     * Realm primary key: at most one stored Product has a given shopifyId, and getId() returns it.
     */
    @PrimaryKey
    public String shopifyId;
    /**
     * Read by getTitle(), and matched by size-chart rules on the "title" field in
     * FeatureFlags.matchesRule, either case-insensitively or as a lower-cased substring.
     */
    public String title;
    public String shopifyTitle;
    public Boolean onlineStore;
    public String description;
    public VendorInfo vendorInfo;
    public Boolean requiresShipping;
    public ShopifyMeta shopifyMeta;
    public Boolean inStock;
    public Inventory inventory;
    /**
     * Consulted by isAvailableForSale() only when the product has no variants; null there counts
     * as not available.
     */
    public Boolean available;
    public PriceRange priceRange;
    public Boolean taxable;
    public RealmList<ProductVariant> images;
    /**
     * Walked by getMinPrice() and isAvailableForSale(); null and empty both mean the product has
     * no variants.
     */
    public RealmList<Variant> variants;
    public RealmList<Image> options;
    public InventoryDetail inventoryDetail;
    public Boolean hasVariants;
    public Boolean createdAtRequired;
    public Boolean inventoryManaged;
    public Boolean inventoryTracked;
    public boolean isTaxable;
    public boolean compareAt;
    public Boolean compareAt2;
    public Boolean inventoryPolicy;
    public Boolean requiresVariantKind;
    public boolean isPublished;
    /**
     * Returned by getTagList(); a size-chart rule on "tag" matches when any one of these tags
     * matches its value.
     */
    public RealmList<String> tags;
    /** The metafields the product screen's tabs name ("namespace.key"), as the store gave them. */
    public RealmList<Metafield> metafields;
    public String bodyHtml;
    public String category;
    /**
     * Not read by the price helpers, which use the Double comparePrice instead.
     */
    public Long compareAtPrice;
    public String seoTitle;
    public Boolean inventoryFlag;
    public Boolean stockFlag;
    public Boolean sellable;
    public Boolean compareAtFlag;
    public Boolean onlineStoreFlag;
    public RealmList<VariantOption> variantsList;
    public long sortIndex;
    public String handle;
    public Boolean requiresSku;
    /**
     * Read by getVendor(); size-chart rules on "vendor" compare against this single value.
     */
    public String vendor;
    public boolean discountedFlag;
    /**
     * Read by getProductType(); size-chart rules on "type" compare against it.
     */
    public String productType;
    public String seoDescription;
    public String seoKeywords;
    public Integer variantCount;
    public Integer stockCount;
    public VendorLink vendorLink;
    public String categoryName;
    public Category category2;
    public Integer weightUnit;
    public Boolean published;
    public boolean published2;
    public Boolean discounted;

    /** Selling price. */
    public Double price;
    /** Original price shown struck through; null or 0 when the product is not discounted. */
    public Double comparePrice;
    /** ISO 4217 code of both prices, e.g. "USD". */
    public String currency;
    public String imageUrl;
    /** The product's page in the web store. */
    public String url;
    /**
     * Primitive, so a product never marked reads false rather than null.
     */
    public boolean favorite;
    /**
     * Returned by getCategories(); size-chart matching reads collections, not this list.
     */
    public RealmList<String> categories;
    /** Ids of the collections the product belongs to. */
    public RealmList<String> collections;
    /** The product's options, e.g. Size and Color. */
    public RealmList<VariantType> variantTypes;

    public String getId() {
        return shopifyId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVendor() {
        return vendor;
    }

    public String getProductType() {
        return productType;
    }

    public String getHandle() {
        return handle;
    }

    public RealmList<String> getTagList() {
        return tags;
    }

    public RealmList<String> getCategories() {
        return categories;
    }

    public RealmList<String> getCollections() {
        return collections;
    }

    public RealmList<Variant> getVariants() {
        return variants;
    }

    public RealmList<VariantType> getVariantTypes() {
        return variantTypes;
    }

    public Double getPrice() {
        return price;
    }

    public Double getComparePrice() {
        return comparePrice;
    }

    public String getCurrency() {
        return currency;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFavorite() {
        return favorite;
    }

    /** The lowest variant price, or the product price when no variant has one. */
    public Double getMinPrice() {
        // Starts null so that the first variant with a price sets it; e.g. variant prices 12.5,
        // null and 9.0 give 9.0.
        Double min = null;
        if (variants != null) {
            for (Variant variant : variants) {
                Double variantPrice = variant.getPrice();
                // Variants without a price are skipped rather than counted as 0.
                if (variantPrice != null && (min == null || variantPrice < min)) {
                    min = variantPrice;
                }
            }
        }
        // With no priced variant, or no variants at all, the product price is returned, and that
        // may itself be null.
        return min != null ? min : price;
    }

    /** True when at least one variant can be bought; a product listed without its variants, when its list says so. */
    public boolean isAvailableForSale() {
        if (variants != null) {
            for (Variant variant : variants) {
                // One sellable variant is enough, and the loop stops there.
                if (variant.isAvailableForSale()) {
                    return true;
                }
            }
        }
        // Reached when no variant is sellable. A product that has variants returns false here even
        // if available is TRUE; only a product without variants falls back to available, with null
        // read as false.
        return (variants == null || variants.isEmpty()) && Boolean.TRUE.equals(available);
    }

    /** The price with its currency, e.g. "$19.99"; null without a price. */
    public String getFormattedPrice() {
        return formatAmount(price);
    }

    /** The compare-at price with its currency; null when there is none (null or 0). */
    public String getFormattedCompareAtPrice() {
        // The null test must come first, because comparing a null Double with 0.0 unboxes it and
        // throws NullPointerException. A compare-at of exactly 0 counts as no discount, so no
        // struck-through price is shown.
        if (comparePrice == null || comparePrice == 0.0) {
            return null;
        }
        return formatAmount(comparePrice);
    }

    /** Formats in the default locale, with the currency's symbol and digits when it is known. */
    private String formatAmount(Double amount) {
        // Lets getFormattedPrice() return null for a product without a price.
        if (amount == null) {
            return null;
        }
        NumberFormat format;
        // With a currency code, the currency decides the symbol and the fraction digits; a code
        // that Currency.getInstance does not know makes it throw IllegalArgumentException, which
        // this method does not catch.
        if (currency != null) {
            // The default locale places the symbol and separators; e.g. 19.99 in USD reads
            // "$19.99" in a US locale and "19,99 $" in a German one.
            format = NumberFormat.getCurrencyInstance();
            format.setCurrency(Currency.getInstance(currency));
        } else {
            // Without a currency the amount is a plain number with exactly two decimals and
            // grouping; e.g. 1234.5 reads "1,234.50" in a US locale.
            format = NumberFormat.getNumberInstance();
            format.setMinimumFractionDigits(2);
            format.setMaximumFractionDigits(2);
        }
        // Amounts with more decimals than the format allows are rounded, half-even by default.
        return format.format(amount);
    }

    /**
     * Each realmGet$/realmSet$ pair below works on its field directly, with no checks or
     * conversions, and an object-typed setter given null stores null.
     */
    @Override
    public String realmGet$shopifyId() {
        return shopifyId;
    }

    @Override
    public void realmSet$shopifyId(String value) {
        shopifyId = value;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$title(String value) {
        // realmSet$title and setTitle write the same field, so getTitle() sees either.
        title = value;
    }

    @Override
    public String realmGet$shopifyTitle() {
        return shopifyTitle;
    }

    @Override
    public void realmSet$shopifyTitle(String value) {
        shopifyTitle = value;
    }

    @Override
    public Boolean realmGet$onlineStore() {
        return onlineStore;
    }

    @Override
    public void realmSet$onlineStore(Boolean value) {
        onlineStore = value;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public void realmSet$description(String value) {
        // realmSet$description and setDescription write the same field.
        description = value;
    }

    @Override
    public VendorInfo realmGet$vendorInfo() {
        return vendorInfo;
    }

    @Override
    public void realmSet$vendorInfo(VendorInfo value) {
        vendorInfo = value;
    }

    @Override
    public Boolean realmGet$requiresShipping() {
        return requiresShipping;
    }

    @Override
    public void realmSet$requiresShipping(Boolean value) {
        requiresShipping = value;
    }

    @Override
    public ShopifyMeta realmGet$shopifyMeta() {
        return shopifyMeta;
    }

    @Override
    public void realmSet$shopifyMeta(ShopifyMeta value) {
        shopifyMeta = value;
    }

    @Override
    public Boolean realmGet$inStock() {
        return inStock;
    }

    @Override
    public void realmSet$inStock(Boolean value) {
        inStock = value;
    }

    @Override
    public Inventory realmGet$inventory() {
        return inventory;
    }

    @Override
    public void realmSet$inventory(Inventory value) {
        inventory = value;
    }

    @Override
    public Boolean realmGet$available() {
        return available;
    }

    /**
     * The available flag set here matters to isAvailableForSale() only for a product without
     * variants.
     */
    @Override
    public void realmSet$available(Boolean value) {
        available = value;
    }

    @Override
    public PriceRange realmGet$priceRange() {
        return priceRange;
    }

    @Override
    public void realmSet$priceRange(PriceRange value) {
        priceRange = value;
    }

    @Override
    public Boolean realmGet$taxable() {
        return taxable;
    }

    @Override
    public void realmSet$taxable(Boolean value) {
        taxable = value;
    }

    @Override
    public RealmList<ProductVariant> realmGet$images() {
        return images;
    }

    @Override
    public void realmSet$images(RealmList<ProductVariant> value) {
        images = value;
    }

    @Override
    public RealmList<Variant> realmGet$variants() {
        return variants;
    }

    /**
     * Replacing variants changes what getMinPrice() and isAvailableForSale() return on their next
     * call, since both read the list each time.
     */
    @Override
    public void realmSet$variants(RealmList<Variant> value) {
        variants = value;
    }

    @Override
    public RealmList<Image> realmGet$options() {
        return options;
    }

    @Override
    public void realmSet$options(RealmList<Image> value) {
        options = value;
    }

    @Override
    public InventoryDetail realmGet$inventoryDetail() {
        return inventoryDetail;
    }

    @Override
    public void realmSet$inventoryDetail(InventoryDetail value) {
        inventoryDetail = value;
    }

    @Override
    public Boolean realmGet$hasVariants() {
        return hasVariants;
    }

    @Override
    public void realmSet$hasVariants(Boolean value) {
        hasVariants = value;
    }

    @Override
    public Boolean realmGet$createdAtRequired() {
        return createdAtRequired;
    }

    @Override
    public void realmSet$createdAtRequired(Boolean value) {
        createdAtRequired = value;
    }

    @Override
    public Boolean realmGet$inventoryManaged() {
        return inventoryManaged;
    }

    @Override
    public void realmSet$inventoryManaged(Boolean value) {
        inventoryManaged = value;
    }

    @Override
    public Boolean realmGet$inventoryTracked() {
        return inventoryTracked;
    }

    @Override
    public void realmSet$inventoryTracked(Boolean value) {
        inventoryTracked = value;
    }

    /**
     * The primitive fields (isTaxable, compareAt, isPublished, sortIndex, discountedFlag,
     * published2) read false or 0 until set, never null.
     */
    @Override
    public boolean realmGet$isTaxable() {
        return isTaxable;
    }

    @Override
    public void realmSet$isTaxable(boolean value) {
        isTaxable = value;
    }

    @Override
    public boolean realmGet$compareAt() {
        return compareAt;
    }

    @Override
    public void realmSet$compareAt(boolean value) {
        compareAt = value;
    }

    /**
     * Unlike the primitive compareAt, this Boolean can hold null, which is not the same as FALSE
     * for a caller that unboxes it.
     */
    @Override
    public Boolean realmGet$compareAt2() {
        return compareAt2;
    }

    @Override
    public void realmSet$compareAt2(Boolean value) {
        compareAt2 = value;
    }

    @Override
    public Boolean realmGet$inventoryPolicy() {
        return inventoryPolicy;
    }

    @Override
    public void realmSet$inventoryPolicy(Boolean value) {
        inventoryPolicy = value;
    }

    @Override
    public Boolean realmGet$requiresVariantKind() {
        return requiresVariantKind;
    }

    @Override
    public void realmSet$requiresVariantKind(Boolean value) {
        requiresVariantKind = value;
    }

    @Override
    public boolean realmGet$isPublished() {
        return isPublished;
    }

    @Override
    public void realmSet$isPublished(boolean value) {
        isPublished = value;
    }

    @Override
    public RealmList<String> realmGet$tags() {
        return tags;
    }

    /**
     * Assigns the list reference itself, so getTagList() then returns this same list and
     * size-chart tag rules see it.
     */
    @Override
    public void realmSet$tags(RealmList<String> value) {
        tags = value;
    }

    @Override
    public String realmGet$bodyHtml() {
        return bodyHtml;
    }

    @Override
    public void realmSet$bodyHtml(String value) {
        bodyHtml = value;
    }

    @Override
    public String realmGet$category() {
        return category;
    }

    @Override
    public void realmSet$category(String value) {
        category = value;
    }

    /**
     * compareAtPrice is a Long kept apart from the Double comparePrice, so writing it does not
     * change what getFormattedCompareAtPrice() shows.
     */
    @Override
    public Long realmGet$compareAtPrice() {
        return compareAtPrice;
    }

    @Override
    public void realmSet$compareAtPrice(Long value) {
        compareAtPrice = value;
    }

    @Override
    public String realmGet$seoTitle() {
        return seoTitle;
    }

    @Override
    public void realmSet$seoTitle(String value) {
        seoTitle = value;
    }

    @Override
    public Boolean realmGet$inventoryFlag() {
        return inventoryFlag;
    }

    @Override
    public void realmSet$inventoryFlag(Boolean value) {
        inventoryFlag = value;
    }

    @Override
    public Boolean realmGet$stockFlag() {
        return stockFlag;
    }

    @Override
    public void realmSet$stockFlag(Boolean value) {
        stockFlag = value;
    }

    @Override
    public Boolean realmGet$sellable() {
        return sellable;
    }

    @Override
    public void realmSet$sellable(Boolean value) {
        sellable = value;
    }

    @Override
    public Boolean realmGet$compareAtFlag() {
        return compareAtFlag;
    }

    @Override
    public void realmSet$compareAtFlag(Boolean value) {
        compareAtFlag = value;
    }

    @Override
    public Boolean realmGet$onlineStoreFlag() {
        return onlineStoreFlag;
    }

    @Override
    public void realmSet$onlineStoreFlag(Boolean value) {
        onlineStoreFlag = value;
    }

    /**
     * variantsList is a separate list from variants; the price and availability helpers read only
     * variants.
     */
    @Override
    public RealmList<VariantOption> realmGet$variantsList() {
        return variantsList;
    }

    @Override
    public void realmSet$variantsList(RealmList<VariantOption> value) {
        variantsList = value;
    }

    /**
     * sortIndex is a primitive long, so it reads 0 until set.
     */
    @Override
    public long realmGet$sortIndex() {
        return sortIndex;
    }

    @Override
    public void realmSet$sortIndex(long value) {
        sortIndex = value;
    }

    @Override
    public String realmGet$handle() {
        return handle;
    }

    @Override
    public void realmSet$handle(String value) {
        handle = value;
    }

    @Override
    public Boolean realmGet$requiresSku() {
        return requiresSku;
    }

    @Override
    public void realmSet$requiresSku(Boolean value) {
        requiresSku = value;
    }

    @Override
    public String realmGet$vendor() {
        return vendor;
    }

    @Override
    public void realmSet$vendor(String value) {
        // The vendor written here is what getVendor() and the size-chart "vendor" rules read next.
        vendor = value;
    }

    @Override
    public boolean realmGet$discountedFlag() {
        return discountedFlag;
    }

    @Override
    public void realmSet$discountedFlag(boolean value) {
        discountedFlag = value;
    }

    @Override
    public String realmGet$productType() {
        return productType;
    }

    @Override
    public void realmSet$productType(String value) {
        // The productType written here is what getProductType() and the size-chart "type" rules
        // read next.
        productType = value;
    }

    @Override
    public String realmGet$seoDescription() {
        return seoDescription;
    }

    @Override
    public void realmSet$seoDescription(String value) {
        seoDescription = value;
    }

    @Override
    public String realmGet$seoKeywords() {
        return seoKeywords;
    }

    @Override
    public void realmSet$seoKeywords(String value) {
        seoKeywords = value;
    }

    @Override
    public Integer realmGet$variantCount() {
        return variantCount;
    }

    @Override
    public void realmSet$variantCount(Integer value) {
        variantCount = value;
    }

    @Override
    public Integer realmGet$stockCount() {
        return stockCount;
    }

    @Override
    public void realmSet$stockCount(Integer value) {
        stockCount = value;
    }

    @Override
    public VendorLink realmGet$vendorLink() {
        return vendorLink;
    }

    @Override
    public void realmSet$vendorLink(VendorLink value) {
        vendorLink = value;
    }

    @Override
    public String realmGet$categoryName() {
        return categoryName;
    }

    @Override
    public void realmSet$categoryName(String value) {
        categoryName = value;
    }

    /**
     * category2 links a whole Category object, while category and categoryName hold text; setting
     * one does not change the others.
     */
    @Override
    public Category realmGet$category2() {
        return category2;
    }

    @Override
    public void realmSet$category2(Category value) {
        category2 = value;
    }

    @Override
    public Integer realmGet$weightUnit() {
        return weightUnit;
    }

    @Override
    public void realmSet$weightUnit(Integer value) {
        weightUnit = value;
    }

    @Override
    public Boolean realmGet$published() {
        return published;
    }

    @Override
    public void realmSet$published(Boolean value) {
        published = value;
    }

    @Override
    public boolean realmGet$published2() {
        return published2;
    }

    @Override
    public void realmSet$published2(boolean value) {
        published2 = value;
    }

    @Override
    public Boolean realmGet$discounted() {
        return discounted;
    }

    /**
     * The discounted flag set here is not read by getFormattedCompareAtPrice(), which decides from
     * comparePrice alone.
     */
    @Override
    public void realmSet$discounted(Boolean value) {
        discounted = value;
    }
}
