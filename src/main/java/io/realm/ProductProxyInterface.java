/*
 * Declares the get and set accessor pairs that a Product proxy implements, one pair per persisted
 * field. The types fall into four groups. Strings, boxed numbers and Booleans can hold null, while
 * the primitive boolean and long fields cannot. Single references point to other model objects
 * such as VendorInfo or Category. RealmList fields hold model objects or, for tags, plain strings.
 * Each setter takes the same type that its getter returns.
 */
package io.realm;

import model.Category;
import model.Image;
import model.Inventory;
import model.InventoryDetail;
import model.PriceRange;
import model.ProductVariant;
import model.ShopifyMeta;
import model.Variant;
import model.VariantOption;
import model.VendorInfo;
import model.VendorLink;

public interface ProductProxyInterface {
    public String realmGet$shopifyId();
    public void realmSet$shopifyId(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$shopifyTitle();
    public void realmSet$shopifyTitle(String value);
    public Boolean realmGet$onlineStore();
    public void realmSet$onlineStore(Boolean value);
    public String realmGet$description();
    public void realmSet$description(String value);
    /**
     * A single reference to another model class; ShopifyMeta, Inventory, PriceRange,
     * InventoryDetail, VendorLink and Category are declared the same way.
     */
    public VendorInfo realmGet$vendorInfo();
    public void realmSet$vendorInfo(VendorInfo value);
    public Boolean realmGet$requiresShipping();
    public void realmSet$requiresShipping(Boolean value);
    public ShopifyMeta realmGet$shopifyMeta();
    public void realmSet$shopifyMeta(ShopifyMeta value);
    public Boolean realmGet$inStock();
    public void realmSet$inStock(Boolean value);
    public Inventory realmGet$inventory();
    public void realmSet$inventory(Inventory value);
    public Boolean realmGet$available();
    public void realmSet$available(Boolean value);
    public PriceRange realmGet$priceRange();
    public void realmSet$priceRange(PriceRange value);
    public Boolean realmGet$taxable();
    public void realmSet$taxable(Boolean value);
    /**
     * The list getters return a RealmList typed by element class: images holds ProductVariant,
     * variants holds Variant, options holds Image and variantsList holds VariantOption.
     */
    public RealmList<ProductVariant> realmGet$images();
    public void realmSet$images(RealmList<ProductVariant> value);
    public RealmList<Variant> realmGet$variants();
    public void realmSet$variants(RealmList<Variant> value);
    public RealmList<Image> realmGet$options();
    public void realmSet$options(RealmList<Image> value);
    public InventoryDetail realmGet$inventoryDetail();
    public void realmSet$inventoryDetail(InventoryDetail value);
    public Boolean realmGet$hasVariants();
    public void realmSet$hasVariants(Boolean value);
    public Boolean realmGet$createdAtRequired();
    public void realmSet$createdAtRequired(Boolean value);
    public Boolean realmGet$inventoryManaged();
    public void realmSet$inventoryManaged(Boolean value);
    public Boolean realmGet$inventoryTracked();
    public void realmSet$inventoryTracked(Boolean value);
    /**
     * This is a primitive boolean, unlike the boxed Boolean fields around it, so it always reads
     * as true or false and cannot carry null.
     */
    public boolean realmGet$isTaxable();
    public void realmSet$isTaxable(boolean value);
    public boolean realmGet$compareAt();
    public void realmSet$compareAt(boolean value);
    public Boolean realmGet$compareAt2();
    public void realmSet$compareAt2(Boolean value);
    public Boolean realmGet$inventoryPolicy();
    public void realmSet$inventoryPolicy(Boolean value);
    public Boolean realmGet$requiresVariantKind();
    public void realmSet$requiresVariantKind(Boolean value);
    public boolean realmGet$isPublished();
    public void realmSet$isPublished(boolean value);
    /**
     * tags is a list of plain String values, not of model objects.
     */
    public RealmList<String> realmGet$tags();
    public void realmSet$tags(RealmList<String> value);
    public String realmGet$bodyHtml();
    public void realmSet$bodyHtml(String value);
    /**
     * category is stored as text; the Category object is reached through realmGet$category2.
     */
    public String realmGet$category();
    public void realmSet$category(String value);
    /**
     * compareAtPrice is a boxed Long and may be null, unlike the primitive sortIndex further down.
     */
    public Long realmGet$compareAtPrice();
    public void realmSet$compareAtPrice(Long value);
    public String realmGet$seoTitle();
    public void realmSet$seoTitle(String value);
    public Boolean realmGet$inventoryFlag();
    public void realmSet$inventoryFlag(Boolean value);
    public Boolean realmGet$stockFlag();
    public void realmSet$stockFlag(Boolean value);
    public Boolean realmGet$sellable();
    public void realmSet$sellable(Boolean value);
    public Boolean realmGet$compareAtFlag();
    public void realmSet$compareAtFlag(Boolean value);
    public Boolean realmGet$onlineStoreFlag();
    public void realmSet$onlineStoreFlag(Boolean value);
    public RealmList<VariantOption> realmGet$variantsList();
    public void realmSet$variantsList(RealmList<VariantOption> value);
    /**
     * sortIndex is a primitive long and cannot hold null.
     */
    public long realmGet$sortIndex();
    public void realmSet$sortIndex(long value);
    public String realmGet$handle();
    public void realmSet$handle(String value);
    public Boolean realmGet$requiresSku();
    public void realmSet$requiresSku(Boolean value);
    public String realmGet$vendor();
    public void realmSet$vendor(String value);
    public boolean realmGet$discountedFlag();
    public void realmSet$discountedFlag(boolean value);
    public String realmGet$productType();
    public void realmSet$productType(String value);
    public String realmGet$seoDescription();
    public void realmSet$seoDescription(String value);
    public String realmGet$seoKeywords();
    public void realmSet$seoKeywords(String value);
    /**
     * variantCount, stockCount and weightUnit are boxed Integers and may return null.
     */
    public Integer realmGet$variantCount();
    public void realmSet$variantCount(Integer value);
    public Integer realmGet$stockCount();
    public void realmSet$stockCount(Integer value);
    public VendorLink realmGet$vendorLink();
    public void realmSet$vendorLink(VendorLink value);
    public String realmGet$categoryName();
    public void realmSet$categoryName(String value);
    public Category realmGet$category2();
    public void realmSet$category2(Category value);
    public Integer realmGet$weightUnit();
    public void realmSet$weightUnit(Integer value);
    public Boolean realmGet$published();
    public void realmSet$published(Boolean value);
    /**
     * published2 is a primitive boolean, while published and discounted are boxed and can be null.
     */
    public boolean realmGet$published2();
    public void realmSet$published2(boolean value);
    public Boolean realmGet$discounted();
    public void realmSet$discounted(Boolean value);
}
