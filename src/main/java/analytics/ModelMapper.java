package analytics;

import java.util.List;

import graph.ResponseData;
import io.realm.RealmList;
import model.Blog;
import model.CategoryItem;
import model.Image;
import model.Page;
import model.Product;
import model.ProductVariant;
import model.Variant;
import model.VariantOption;
import model.VariantType;
import shopify.ShopifyModels;

/** Turns Storefront replies into the models the app stores. */
public final class ModelMapper {

    private ModelMapper() {
    }

    /**
     * The product as stored, from the fields NodesShape selects: prices are the lowest variant
     * price and compare-at price, the image is the featured one, the images and videos are kept in order. Null when the node has no id.
     */
    public static Product toProduct(ShopifyModels.Product node) {
        if (node.getId() == null) {
            return null;
        }
        Product product = new Product();
        product.shopifyId = node.getId().value;
        product.handle = (String) node.get("handle");
        product.title = (String) node.get("title");
        product.description = (String) node.get("description");
        product.bodyHtml = (String) node.get("descriptionHtml");
        product.vendor = (String) node.get("vendor");
        product.productType = (String) node.get("productType");
        product.available = (Boolean) node.get("availableForSale");
        product.stockCount = (Integer) node.get("totalInventory");
        product.url = (String) node.get("onlineStoreUrl");
        product.tags = new RealmList<>();
        List<?> tags = (List<?>) node.get("tags");
        if (tags != null) {
            for (Object tag : tags) {
                product.tags.add((String) tag);
            }
        }
        ShopifyModels.Image image = (ShopifyModels.Image) node.get("featuredImage");
        if (image != null) {
            product.imageUrl = image.getUrl();
        }
        product.images = new RealmList<>();
        addMedia(product, (ShopifyModels.Connection<?>) node.get("images"), "IMAGE");
        addMedia(product, (ShopifyModels.Connection<?>) node.get("media"), "VIDEO");
        ShopifyModels.MoneyV2 price = minVariantPrice(node.get("priceRange"));
        if (price != null) {
            product.price = Double.valueOf(price.getAmount());
            product.currency = price.getCurrencyCode();
        }
        ShopifyModels.MoneyV2 comparePrice = minVariantPrice(node.get("compareAtPriceRange"));
        if (comparePrice != null) {
            product.comparePrice = Double.valueOf(comparePrice.getAmount());
        }
        product.variantTypes = new RealmList<>();
        List<?> options = (List<?>) node.get("options");
        if (options != null) {
            for (Object option : options) {
                VariantType type = new VariantType();
                type.name = (String) ((ResponseData) option).get("name");
                product.variantTypes.add(type);
            }
        }
        product.variants = new RealmList<>();
        ShopifyModels.Connection<?> variants = (ShopifyModels.Connection<?>) node.get("variants");
        if (variants != null) {
            for (Object edge : variants.getEdges()) {
                product.variants.add(toVariant((ShopifyModels.ProductVariant) ((ShopifyModels.Edge<?>) edge).getNode(), product.shopifyId, product.url));
            }
        }
        product.metafields = new RealmList<>();
        List<?> metafields = (List<?>) node.get("metafields");
        if (metafields != null) {
            for (Object metafield : metafields) {
                if (metafield != null) {
                    ResponseData field = (ResponseData) metafield;
                    product.metafields.add(toMetafield(field, field.get("namespace") + "."));
                }
            }
        }
        product.variantCount = product.variants.size();
        product.hasVariants = product.variants.size() > 1;
        return product;
    }

    /** A metafield (or metaobject field) as stored, its key after the prefix (a product's: its namespace and "."). */
    public static model.Metafield toMetafield(ResponseData node, String prefix) {
        model.Metafield metafield = new model.Metafield();
        metafield.key = prefix + node.get("key");
        metafield.type = (String) node.get("type");
        metafield.value = (String) node.get("value");
        return metafield;
    }

    /**
     * The page as stored: its id, title, web address and, as description, its HTML body, or its
     * plain-text summary when summary is set.
     */
    public static Page toPage(ShopifyModels.Page node, boolean summary) {
        Page page = new Page();
        page.setId(node.getId().value);
        page.setTitle((String) node.get("title"));
        page.setDescription((String) node.get(summary ? "bodySummary" : "body"));
        page.setUrl((String) node.get("onlineStoreUrl"));
        return page;
    }

    /** The article as a stored Blog: id, title, its text as description, excerpt as summary, and its image. */
    public static Blog toBlog(ShopifyModels.Article node) {
        Blog blog = new Blog();
        blog.setId(node.getId().value);
        blog.setTitle(node.getTitle());
        blog.setDescription(node.getContent());
        blog.setSummary(node.getSummary());
        blog.setImageUrl(node.getImage() != null ? node.getImage().getUrl() : null);
        return blog;
    }

    /** The collection as a stored category: id, title as name, handle, and its image. */
    public static CategoryItem toCategory(ShopifyModels.Collection node) {
        CategoryItem category = new CategoryItem();
        category.id = node.getId().value;
        category.name = (String) node.get("title");
        category.handle = (String) node.get("handle");
        ResponseData image = (ResponseData) node.get("image");
        if (image != null) {
            category.image = new Image();
            category.image.url = (String) image.get("url");
        }
        return category;
    }

    /**
     * Keeps the product's media of the type in order, as entries: an image by its address, a video
     * by the address of its first source with its preview image.
     */
    private static void addMedia(Product product, ShopifyModels.Connection<?> media, String type) {
        if (media == null) {
            return;
        }
        for (Object edge : media.getEdges()) {
            ResponseData node = (ResponseData) ((ShopifyModels.Edge<?>) edge).getNode();
            boolean image = node instanceof ShopifyModels.Image;
            if (!image && !type.equals(node.get("mediaContentType"))) {
                continue;
            }
            ProductVariant entry = new ProductVariant();
            entry.id = String.valueOf(node.get("id"));
            entry.targetType = type;
            entry.image = new Image();
            entry.image.url = image ? ((ShopifyModels.Image) node).getUrl()
                    : node.get("previewImage") == null ? null : ((ShopifyModels.Image) node.get("previewImage")).getUrl();
            List<?> sources = (List<?>) node.get("sources");
            if (sources != null && !sources.isEmpty()) {
                entry.link = (String) ((ResponseData) sources.get(0)).get("url");
            }
            product.images.add(entry);
        }
    }

    private static ShopifyModels.MoneyV2 minVariantPrice(Object priceRange) {
        return priceRange == null ? null : (ShopifyModels.MoneyV2) ((ResponseData) priceRange).get("minVariantPrice");
    }

    /**
     * The variant as stored: variantId is its numeric id (101 of gid://shopify/ProductVariant/101) and url its web
     * address, the product's with ?variant= that id (none when the product has no online store address).
     */
    private static Variant toVariant(ShopifyModels.ProductVariant node, String productId, String productUrl) {
        Variant variant = new Variant();
        variant.id = node.getId().value;
        variant.variantId = String.valueOf(AppUtils.getNumericId(node.getId()));
        variant.url = productUrl == null ? null : productUrl + "?variant=" + variant.variantId;
        variant.productId = productId;
        variant.title = (String) node.get("title");
        Boolean availableForSale = (Boolean) node.get("availableForSale");
        variant.availableForSale = availableForSale != null && availableForSale;
        variant.quantityAvailable = (Integer) node.get("quantityAvailable");
        if (node.getPrice() != null) {
            variant.price = Double.valueOf(node.getPrice().getAmount());
            variant.currency = node.getPrice().getCurrencyCode();
        }
        variant.selectedOptions = new RealmList<>();
        List<?> selectedOptions = (List<?>) node.get("selectedOptions");
        if (selectedOptions != null) {
            for (Object selected : selectedOptions) {
                VariantOption option = new VariantOption();
                option.name = (String) ((ResponseData) selected).get("name");
                option.value = (String) ((ResponseData) selected).get("value");
                variant.selectedOptions.add(option);
            }
        }
        return variant;
    }
}
