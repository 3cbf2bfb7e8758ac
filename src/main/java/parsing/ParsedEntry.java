package parsing;

/**
 * One text of a model sent for translation: which model (index, and within it itemIndex for an
 * order line, variantIndex and infoIndex for a product's option or variant info), which field
 * (key: keyName, keyDesc, keyVariantType, keyVariantInfo), the model type ("page", "blog",
 * "category", "product", "order"), the text sent and, once the reply is read, its translation.
 */
public class ParsedEntry {
    public int index;
    public int itemIndex;
    public int variantIndex;
    public int infoIndex;
    public String key;
    public String type;
    public String text;
    public String translatedText;
}
