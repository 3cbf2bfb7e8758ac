/*
 * Stand-in for Shopify's Storefront API (GraphQL over HTTPS): validates a document against the
 * schema subset in schema.txt and evaluates its selection sets against the catalog data and the
 * in-memory state (Store), with the resolvers of the root fields, fields with arguments and connections.
 */
package standin.storefront;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A field reads the JSON key of its name (or the key the schema names after '='); a gid string
 * where an object is expected names that node; a list where a connection is expected is paged
 * into edges, nodes and pageInfo.
 */
final class Evaluator {
    /** A field: the JSON key it reads, its object type (null for scalars), list, connection element. */
    record Def(String key, String type, boolean list, String element) {
    }

    /** An error that nulls one field and is reported with the field's path. */
    static final class FieldError extends RuntimeException {
        FieldError(String message) {
            super(message);
        }
    }

    final Map<String, Map<String, Def>> types = new HashMap<>();
    final Map<String, Set<String>> abstracts = new HashMap<>();
    /** Every object of the catalog and the state with a gid, by id. */
    final Map<String, JsonObject> nodes = new HashMap<>();
    final JsonObject data;
    final String currency;
    final Store store;

    Evaluator(JsonObject data, String schema) {
        for (String line : schema.split("\n")) {
            if (line.contains(" = ")) {
                abstracts.put(line.split(" = ")[0], Set.of(line.split(" = ")[1].split(" ")));
                types.putIfAbsent(line.split(" = ")[0], new LinkedHashMap<>());
            } else if (!line.isBlank() && !line.startsWith("#")) {
                String[] names = line.substring(0, line.indexOf(": ")).split(" ");
                Map<String, Def> fields = new LinkedHashMap<>();
                for (String f : line.substring(line.indexOf(": ") + 2).split(" ")) {
                    String[] nt = f.split(":");
                    String[] nk = nt[0].split("=");
                    String type = nt.length > 1 ? nt[1] : names[0].equals("Mutation")
                            ? Character.toUpperCase(nk[0].charAt(0)) + nk[0].substring(1) + "Payload" : null;
                    String element = type != null && type.endsWith("+") ? type.substring(0, type.length() - 1) : null;
                    if (element != null) {
                        type = element + "Connection";
                        types.put(type, Map.of("edges", new Def("edges", element + "Edge", true, null),
                                "nodes", new Def("nodes", element, true, null),
                                "pageInfo", new Def("pageInfo", "PageInfo", false, null)));
                        types.put(element + "Edge", Map.of("cursor", new Def("cursor", null, false, null),
                                "node", new Def("node", element, false, null)));
                    }
                    boolean list = type != null && type.endsWith("*");
                    fields.put(nk[0], new Def(nk[nk.length - 1], list ? type.replace("*", "") : type, list, element));
                }
                for (String name : names) {
                    types.put(name, fields);
                }
            }
        }
        this.data = data;
        currency = data.getAsJsonObject("shop").getAsJsonObject("paymentSettings").get("currencyCode").getAsString();
        prepare();
        store = new Store(this);
    }

    /** Derives what the catalog leaves out, stamps __typename and indexes the nodes. */
    private void prepare() {
        Map<String, JsonObject> products = new HashMap<>();
        for (JsonElement pe : data.getAsJsonArray("products")) {
            JsonObject p = pe.getAsJsonObject();
            products.put(str(p, "id"), p);
            List<BigDecimal> prices = new ArrayList<>();
            List<BigDecimal> compareAt = new ArrayList<>();
            int inventory = 0;
            Map<String, LinkedHashSet<String>> options = new LinkedHashMap<>();
            for (JsonElement ve : p.getAsJsonArray("variants")) {
                JsonObject v = ve.getAsJsonObject();
                List<String> values = new ArrayList<>();
                for (JsonElement so : v.getAsJsonArray("selectedOptions")) {
                    values.add(str(so.getAsJsonObject(), "value"));
                    options.computeIfAbsent(str(so.getAsJsonObject(), "name"), k -> new LinkedHashSet<>()).add(values.get(values.size() - 1));
                }
                int quantity = v.get("quantityAvailable").getAsInt();
                inventory += quantity;
                v.addProperty("product", str(p, "id"));
                v.addProperty("currentlyNotInStock", quantity <= 0);
                putIfAbsent(v, "title", String.join(" / ", values));
                putIfAbsent(v, "availableForSale", quantity > 0);
                putIfAbsent(v, "requiresShipping", true);
                prices.add(amount(v.get("price")));
                compareAt.add(amount(v.get("compareAtPrice"))); // none counts 0.0, as Shopify's range gives
            }
            JsonArray optionList = new JsonArray();
            options.forEach((name, values) -> optionList.add(obj("id", "gid://shopify/ProductOption/"
                    + str(p, "id").replaceAll("\\D", "") + optionList.size(), "name", name, "values", new ArrayList<>(values))));
            p.add("options", optionList);
            p.addProperty("availableForSale", p.getAsJsonArray("variants").toString().contains("\"availableForSale\":true"));
            p.addProperty("totalInventory", inventory);
            p.add("priceRange", obj("minVariantPrice", money(Collections.min(prices)), "maxVariantPrice", money(Collections.max(prices))));
            p.add("compareAtPriceRange", obj("minVariantPrice", money(Collections.min(compareAt)),
                    "maxVariantPrice", money(Collections.max(compareAt))));
            p.add("featuredImage", p.getAsJsonArray("images").size() > 0 ? p.getAsJsonArray("images").get(0) : JsonNull.INSTANCE);
            p.add("collections", new JsonArray());
        }
        for (JsonElement c : data.getAsJsonArray("collections")) {
            c.getAsJsonObject().getAsJsonArray("products").forEach(id -> products.get(id.getAsString())
                    .getAsJsonArray("collections").add(c.getAsJsonObject().get("id")));
        }
        for (JsonElement b : data.getAsJsonArray("blogs")) {
            b.getAsJsonObject().getAsJsonArray("articles").forEach(a -> a.getAsJsonObject().add("blog", b.getAsJsonObject().get("id")));
        }
        JsonObject localization = data.getAsJsonObject("localization");
        for (JsonElement c : localization.getAsJsonArray("availableCountries")) {
            JsonArray languages = new JsonArray();
            c.getAsJsonObject().getAsJsonArray("availableLanguages").forEach(code -> languages.add(
                    find(localization.getAsJsonArray("availableLanguages"), "isoCode", code.getAsString())));
            c.getAsJsonObject().add("availableLanguages", languages);
        }
        for (String key : List.of("shop", "products", "collections", "pages", "blogs", "metaobjects", "localization")) {
            Def def = types.get("QueryRoot").get(key);
            stamp(data.get(key), def.element() != null ? def.element() : def.type());
        }
    }

    /**
     * Gives each object of a concrete type its __typename, turns a bare amount where a MoneyV2 is
     * expected into one, and indexes objects with a gid.
     */
    void stamp(JsonElement value, String type) {
        if (value != null && value.isJsonArray()) {
            value.getAsJsonArray().forEach(e -> stamp(e, type));
        }
        if (value == null || !value.isJsonObject()) {
            return;
        }
        JsonObject o = value.getAsJsonObject();
        if (!o.has("__typename") && !abstracts.containsKey(type)) {
            o.addProperty("__typename", type);
        }
        if (str(o, "id") != null && str(o, "id").startsWith("gid://")) {
            nodes.put(str(o, "id"), o);
        }
        for (Map.Entry<String, Def> e : types.get(str(o, "__typename")).entrySet()) {
            Def def = e.getValue();
            JsonElement child = o.get(def.key());
            if (def.type() != null && child != null && def.key().equals(e.getKey())) {
                if (def.type().equals("MoneyV2") && child.isJsonPrimitive()) {
                    o.add(def.key(), money(amount(child)));
                } else {
                    stamp(child, def.element() != null ? def.element() : def.type());
                }
            }
        }
    }

    /** Runs one operation and returns the response body: data and/or errors. */
    JsonObject execute(GraphQL.Operation op, JsonObject variables) {
        return new Exec(variables).run(op);
    }

    /** One request: its variables, its errors, the @inContext country and language. */
    private final class Exec {
        final JsonObject vars;
        final JsonArray errors = new JsonArray();
        String country;
        String language;

        Exec(JsonObject vars) {
            this.vars = vars;
        }

        JsonObject run(GraphQL.Operation op) {
            String rootType = op.type.equals("mutation") ? "Mutation" : "QueryRoot";
            validate(rootType, op.selections);
            JsonObject result = new JsonObject();
            if (errors.size() == 0) {
                Map<String, Object> context = op.directives.getOrDefault("inContext", Map.of());
                country = context.containsKey("country") ? GraphQL.toJson(context.get("country"), vars).getAsString()
                        : str(data.getAsJsonObject("shop").getAsJsonObject("paymentSettings"), "countryCode");
                // The language only sets localization.language in this stub, and no content is
                // translated. Shopify returns translated titles and descriptions for resources
                // that have translations.
                language = context.containsKey("language") ? GraphQL.toJson(context.get("language"), vars).getAsString() : "EN";
                result.add("data", select(new JsonObject(), rootType, op.selections, new ArrayList<>()));
            }
            if (errors.size() > 0) {
                result.add("errors", errors);
            }
            return result;
        }

        /** Checks fields and fragment types against the schema, before anything runs. */
        private void validate(String type, List<Object> selections) {
            // Only field names, selections on scalars versus objects, and fragment type conditions
            // are checked here. Arguments, their types and the variable definitions are not
            // checked, unlike Shopify, which rejects an unknown argument or a missing required one
            // before anything runs.
            for (Object s : selections) {
                if (s instanceof GraphQL.Fragment f) {
                    if (!types.containsKey(f.type)) {
                        error("No such type " + f.type + ", so it can't be a fragment condition", f.line, f.column, null);
                    } else if (Collections.disjoint(members(type), members(f.type))) {
                        error("Fragment on " + f.type + " can't be spread inside " + type, f.line, f.column, null);
                    } else {
                        validate(f.type, f.selections);
                    }
                    continue;
                }
                GraphQL.Field f = (GraphQL.Field) s;
                Def def = types.get(type).get(f.name);
                if (def == null && !f.name.equals("__typename")) {
                    error("Field '" + f.name + "' doesn't exist on type '" + type + "'", f.line, f.column, null)
                            .add("extensions", obj("code", "undefinedField", "typeName", type, "fieldName", f.name));
                } else if (def != null && def.type() == null && !f.selections.isEmpty()) {
                    error("Selections can't be made on scalars (field '" + f.name + "' returns a scalar but has selections)",
                            f.line, f.column, null);
                } else if (def != null && def.type() != null && f.selections.isEmpty()) {
                    error("Field must have selections (field '" + f.name + "' returns " + def.type()
                            + " but has no selections. Did you mean '" + f.name + " { ... }'?)", f.line, f.column, null);
                } else if (def != null && def.type() != null) {
                    validate(def.type(), f.selections);
                }
            }
        }

        private Set<String> members(String type) {
            return abstracts.getOrDefault(type, Set.of(type));
        }

        private JsonObject error(String message, int line, int column, List<Object> path) {
            JsonObject e = obj("message", message, "locations", List.of(obj("line", line, "column", column)));
            if (path != null) {
                e.add("path", json(new ArrayList<>(path)));
            }
            errors.add(e);
            return e;
        }

        /** Evaluates a selection set on an object of the given concrete type. */
        private JsonObject select(JsonObject object, String type, List<Object> selections, List<Object> path) {
            Map<String, List<GraphQL.Field>> grouped = new LinkedHashMap<>();
            collect(type, selections, grouped);
            JsonObject out = new JsonObject();
            for (Map.Entry<String, List<GraphQL.Field>> e : grouped.entrySet()) {
                GraphQL.Field f = e.getValue().get(0);
                if (f.name.equals("__typename")) {
                    out.addProperty(e.getKey(), type);
                    continue;
                }
                List<Object> subs = new ArrayList<>();
                e.getValue().forEach(g -> subs.addAll(g.selections));
                Def def = types.get(type).get(f.name);
                path.add(e.getKey());
                try {
                    out.add(e.getKey(), complete(resolve(object, type, f, def), def, subs, path));
                } catch (FieldError x) {
                    error(x.getMessage(), f.line, f.column, path);
                    out.add(e.getKey(), JsonNull.INSTANCE);
                }
                path.remove(path.size() - 1);
            }
            return out;
        }

        /** Groups fields by response key, taking the fragments whose type condition matches. */
        private void collect(String type, List<Object> selections, Map<String, List<GraphQL.Field>> grouped) {
            for (Object s : selections) {
                if (s instanceof GraphQL.Field f) {
                    grouped.computeIfAbsent(f.key(), k -> new ArrayList<>()).add(f);
                } else if (members(((GraphQL.Fragment) s).type).contains(type)) {
                    collect(type, ((GraphQL.Fragment) s).selections, grouped);
                }
            }
        }

        private JsonElement complete(JsonElement raw, Def def, List<Object> subs, List<Object> path) {
            if (raw == null || raw.isJsonNull() || def.type() == null) {
                return raw == null ? JsonNull.INSTANCE : raw;
            } else if (!def.list()) {
                return completeObject(raw, def.type(), subs, path);
            }
            JsonArray out = new JsonArray();
            for (JsonElement item : raw.getAsJsonArray()) {
                path.add(out.size());
                out.add(completeObject(item, def.type(), subs, path));
                path.remove(path.size() - 1);
            }
            return out;
        }

        private JsonElement completeObject(JsonElement raw, String type, List<Object> subs, List<Object> path) {
            JsonObject object = deref(raw);
            return object == null ? JsonNull.INSTANCE
                    : select(object, abstracts.containsKey(type) ? str(object, "__typename") : type, subs, path);
        }

        /** A field's value: root resolvers, mutations, fields with arguments, else the JSON key. */
        private JsonElement resolve(JsonObject object, String type, GraphQL.Field f, Def def) {
            JsonObject args = new JsonObject();
            f.args.forEach((k, v) -> args.add(k, GraphQL.toJson(v, vars)));
            JsonElement raw = switch (type.equals("QueryRoot") || type.equals("Mutation") ? type : f.name) {
                case "QueryRoot" -> root(f.name, args);
                case "Mutation" -> store.mutate(f.name, args);
                case "metafield" -> metafield(object, args);
                case "metafields" -> {
                    JsonArray list = new JsonArray();
                    args.getAsJsonArray("identifiers").forEach(i -> list.add(metafield(object, i.getAsJsonObject())));
                    yield list;
                }
                case "articleByHandle" -> find(object.getAsJsonArray("articles"), "handle", str(args, "handle"));
                case "field" -> type.equals("Metaobject") ? find(object.getAsJsonArray("fields"), "key", str(args, "key"))
                        : object.get(def.key());
                case "variantBySelectedOptions" -> {
                    JsonElement found = JsonNull.INSTANCE;
                    for (JsonElement v : object.getAsJsonArray("variants")) {
                        JsonArray options = v.getAsJsonObject().getAsJsonArray("selectedOptions").deepCopy();
                        options.forEach(o -> o.getAsJsonObject().remove("__typename"));
                        found = options.equals(args.get("selectedOptions")) ? v : found;
                    }
                    yield found;
                }
                default -> object.get(def.key());
            };
            if (def.element() != null) {
                return connection(raw, args, def.element());
            } else if (def.list() && raw != null && raw.isJsonArray() && (args.has("first") || args.has("last"))) {
                JsonArray items = raw.getAsJsonArray();
                int first = args.has("first") ? Math.min(args.get("first").getAsInt(), items.size()) : items.size();
                int last = args.has("last") ? Math.min(args.get("last").getAsInt(), first) : first;
                JsonArray slice = new JsonArray();
                for (int i = first - last; i < first; i++) {
                    slice.add(items.get(i));
                }
                return slice;
            }
            return raw;
        }

        private JsonElement root(String name, JsonObject args) {
            JsonArray all = new JsonArray();
            switch (name) {
                case "shop", "products", "collections", "pages", "blogs":
                    return data.get(name);
                case "articles":
                    data.getAsJsonArray("blogs").forEach(b -> all.addAll(b.getAsJsonObject().getAsJsonArray("articles")));
                    return all;
                case "metaobjects":
                    for (JsonElement m : data.getAsJsonArray("metaobjects")) {
                        if (m.getAsJsonObject().get("type").equals(args.get("type"))) {
                            all.add(m);
                        }
                    }
                    return all;
                case "product", "collection", "page", "blog":
                    return args.has("id") ? node(str(args, "id")) : find(data.getAsJsonArray(name + "s"), "handle", str(args, "handle"));
                case "productByHandle", "collectionByHandle", "pageByHandle", "blogByHandle":
                    return find(data.getAsJsonArray(name.replace("ByHandle", "s")), "handle", str(args, "handle"));
                case "node":
                    return polled(node(str(args, "id")));
                case "nodes":
                    args.getAsJsonArray("ids").forEach(id -> all.add(polled(node(id.getAsString()))));
                    return all;
                case "metaobject":
                    if (args.has("id")) {
                        return node(str(args, "id"));
                    }
                    for (JsonElement m : data.getAsJsonArray("metaobjects")) {
                        JsonObject handle = args.getAsJsonObject("handle");
                        if (m.getAsJsonObject().get("type").equals(handle.get("type"))
                                && m.getAsJsonObject().get("handle").equals(handle.get("handle"))) {
                            return m;
                        }
                    }
                    return JsonNull.INSTANCE;
                // Recommendations come only from the catalog's prepared productRecommendations
                // map, and a known product with no entry gets an empty list. Shopify computes
                // recommendations itself.
                case "productRecommendations":
                    return node(str(args, "productId")).isJsonNull() ? JsonNull.INSTANCE
                            : data.getAsJsonObject("productRecommendations").has(str(args, "productId"))
                            ? data.getAsJsonObject("productRecommendations").get(str(args, "productId")) : all;
                case "customer":
                    return store.customer(str(args, "customerAccessToken"));
                case "localization": {
                    JsonObject localization = data.getAsJsonObject("localization").deepCopy();
                    localization.add("country", find(localization.getAsJsonArray("availableCountries"), "isoCode", country));
                    localization.add("language", find(localization.getAsJsonArray("availableLanguages"), "isoCode", language));
                    return localization;
                }
                default:
                    // A root field that the schema subset accepts but that is not listed above
                    // gives a field error and null in this stub, whereas Shopify resolves every
                    // field of its schema.
                    throw new FieldError("Field '" + name + "' is not served by this stand-in");
            }
        }

        /** Pages a list: query, filters, sortKey and reverse, then after/before and first/last. */
        private JsonObject connection(JsonElement raw, JsonObject args, String element) {
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : raw != null && raw.isJsonArray() ? raw.getAsJsonArray() : new JsonArray()) {
                JsonObject o = deref(e);
                if (o != null && (!args.has("query") || matches(o, str(args, "query")))
                        && (!args.has("filters") || filtersMatch(o, args.getAsJsonArray("filters")))) {
                    items.add(o);
                }
            }
            if (str(args, "sortKey") != null) {
                sort(items, str(args, "sortKey"), element);
            }
            if (args.has("reverse") && args.get("reverse").getAsBoolean()) {
                Collections.reverse(items);
            }
            if (!args.has("first") && !args.has("last")) {
                throw new FieldError("you must provide one of first or last");
            }
            List<String> cursors = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                String id = items.get(i).has("id") ? str(items.get(i), "id") : "#" + i;
                cursors.add(Base64.getEncoder().encodeToString(id.getBytes(StandardCharsets.UTF_8)));
            }
            int from = str(args, "after") != null ? cursors.indexOf(str(args, "after")) + 1 : 0;
            int to = str(args, "before") != null && cursors.contains(str(args, "before"))
                    ? cursors.indexOf(str(args, "before")) : items.size();
            to = args.has("first") ? Math.min(to, from + args.get("first").getAsInt()) : to;
            from = args.has("last") ? Math.max(from, to - args.get("last").getAsInt()) : from;
            List<JsonObject> edges = new ArrayList<>();
            for (int i = from; i < to; i++) {
                edges.add(obj("cursor", cursors.get(i), "node", items.get(i)));
            }
            return obj("edges", edges, "nodes", items.subList(from, Math.max(from, to)), "pageInfo", obj(
                    "hasNextPage", to < items.size(), "hasPreviousPage", from > 0,
                    "startCursor", from < to ? cursors.get(from) : null, "endCursor", from < to ? cursors.get(to - 1) : null));
        }
    }

    /** A node a query asks for; a checkout among them counts the poll (see Store#polled). */
    private JsonElement polled(JsonElement node) {
        if (node.isJsonObject() && "Checkout".equals(str(node.getAsJsonObject(), "__typename"))) {
            store.polled(node.getAsJsonObject());
        }
        return node;
    }

    /** Looks up a node by global id; a string that is no Shopify gid is an error, as in Shopify. */
    JsonElement node(String id) {
        if (id == null || !id.startsWith("gid://shopify/")) {
            throw new FieldError("Invalid global id '" + id + "'");
        }
        JsonObject o = nodes.get(id);
        return o == null || !abstracts.get("Node").contains(str(o, "__typename")) ? JsonNull.INSTANCE : o;
    }

    /** An object, or the object a gid string names; null for null or an unknown id. */
    JsonObject deref(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? nodes.get(e.getAsString()) : e.getAsJsonObject();
    }

    private static JsonElement metafield(JsonObject owner, JsonObject args) {
        for (JsonElement m : owner.has("metafields") ? owner.getAsJsonArray("metafields") : new JsonArray()) {
            if (m.getAsJsonObject().get("namespace").equals(args.get("namespace"))
                    && m.getAsJsonObject().get("key").equals(args.get("key"))) {
                return m;
            }
        }
        return JsonNull.INSTANCE;
    }

    /** Shopify's search syntax in part: words, field:value, field:prefix*, "quoted values", AND. */
    private static boolean matches(JsonObject o, String query) {
        // Every term is combined with AND, and the quotes and any * are dropped, so field:prefix*
        // matches the value anywhere in the text. Shopify's OR, NOT, comparison and range
        // operators are not understood, so a word such as OR is searched for as plain text.
        Matcher m = Pattern.compile("[^\\s:\"]+:\"[^\"]*\"|\"[^\"]*\"|\\S+").matcher(query);
        while (m.find()) {
            String term = m.group();
            int colon = term.indexOf(':');
            String value = term.substring(colon + 1).replaceAll("[\"*]", "").toLowerCase();
            List<String> keys = colon < 0 ? List.of("title", "handle", "vendor", "productType", "tags", "description")
                    : List.of(term.startsWith("tag:") ? "tags" : term.startsWith("product_vendor:") ? "vendor"
                    : camel(term.substring(0, colon)));
            boolean found = term.equals("AND");
            for (String key : keys) {
                String text = String.valueOf(o.get(key)).toLowerCase();
                // a list (tags) matches a whole element, a text any part of it
                found |= o.get(key) != null && (o.get(key).isJsonArray() ? text.contains("\"" + value + "\"") : text.contains(value));
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /** ProductFilter inputs: filters of one kind are alternatives, different kinds all apply. */
    private static boolean filtersMatch(JsonObject p, JsonArray filters) {
        Map<String, Boolean> kinds = new HashMap<>();
        for (JsonElement f : filters) {
            f.getAsJsonObject().entrySet().forEach(e -> kinds.merge(e.getKey(), filterMatch(p, e.getKey(), e.getValue()),
                    Boolean::logicalOr));
        }
        return !kinds.containsValue(false);
    }

    private static boolean filterMatch(JsonObject p, String kind, JsonElement v) {
        BigDecimal price = amount(p.getAsJsonObject("priceRange").get("minVariantPrice"));
        return switch (kind) {
            case "available" -> p.get("availableForSale").equals(v);
            case "price" -> (!v.getAsJsonObject().has("min") || price.compareTo(v.getAsJsonObject().get("min").getAsBigDecimal()) >= 0)
                    && (!v.getAsJsonObject().has("max") || price.compareTo(v.getAsJsonObject().get("max").getAsBigDecimal()) <= 0);
            case "productType" -> v.getAsString().equalsIgnoreCase(str(p, "productType"));
            case "productVendor" -> v.getAsString().equalsIgnoreCase(str(p, "vendor"));
            case "tag" -> p.getAsJsonArray("tags").contains(v);
            case "variantOption" -> p.getAsJsonArray("variants").toString().toLowerCase().contains(("{\"name\":\""
                    + str(v.getAsJsonObject(), "name") + "\",\"value\":\"" + str(v.getAsJsonObject(), "value") + "\"").toLowerCase());
            case "productMetafield" -> {
                JsonElement m = metafield(p, v.getAsJsonObject());
                yield !m.isJsonNull() && m.getAsJsonObject().get("value").equals(v.getAsJsonObject().get("value"));
            }
            // Filter kinds not listed here, such as variantMetafield, match every product in this
            // stub, while Shopify applies them.
            default -> true;
        };
    }

    /** Sorts by a sort key: PRICE, TOTAL_PRICE and ID numerically, others by the camelCase field. */
    private void sort(List<JsonObject> items, String sortKey, String element) {
        // A sort key whose camelCase name is not a field of the element type leaves the filtered
        // order unchanged. RELEVANCE and BEST_SELLING fall into this case unless schema.txt lists
        // such a field, whereas Shopify ranks by relevance or by sales.
        String key = sortKey.equals("CREATED") ? "createdAt" : camel(sortKey);
        if (sortKey.equals("PRICE") || sortKey.equals("TOTAL_PRICE") || sortKey.equals("ID")) {
            items.sort(Comparator.comparing((JsonObject o) -> sortKey.equals("ID") ? new BigDecimal(str(o, "id").replaceAll("\\D", ""))
                    : amount(o.has("priceRange") ? o.getAsJsonObject("priceRange").get("minVariantPrice")
                    : o.get(sortKey.equals("PRICE") ? "price" : "totalPrice"))));
        } else if (types.get(element).containsKey(key)) {
            items.sort(Comparator.comparing((JsonObject o) -> String.valueOf(str(o, key)), String.CASE_INSENSITIVE_ORDER));
        }
    }

    /** PRODUCT_TYPE and product_type give productType. */
    private static String camel(String s) {
        StringBuilder sb = new StringBuilder();
        for (String part : s.toLowerCase().split("_")) {
            sb.append(sb.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
        }
        return sb.toString();
    }

    static JsonElement find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (e.isJsonObject() && value != null && value.equals(str(e.getAsJsonObject(), key))) {
                return e;
            }
        }
        return JsonNull.INSTANCE;
    }

    /** A string member, or null when absent or null. */
    static String str(JsonObject o, String key) {
        return o.get(key) == null || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }

    private static void putIfAbsent(JsonObject o, String key, Object value) {
        if (!o.has(key)) {
            o.add(key, json(value));
        }
    }

    /** The amount of a MoneyV2 (or MoneyInput) object or of a bare amount. */
    static BigDecimal amount(JsonElement e) {
        return e == null || e.isJsonNull() ? BigDecimal.ZERO
                : e.isJsonObject() ? e.getAsJsonObject().get("amount").getAsBigDecimal() : e.getAsBigDecimal();
    }

    /** A MoneyV2 in the shop's currency, in Shopify's decimal form ("19.0", "19.99"). */
    JsonObject money(BigDecimal value) {
        BigDecimal v = value.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        // Every amount here is in the shop's currency, whatever country @inContext asked for,
        // whereas Shopify can return the prices and currency of that country's market.
        return obj("__typename", "MoneyV2", "amount", (v.scale() < 1 ? v.setScale(1) : v).toPlainString(), "currencyCode", currency);
    }

    /** A JSON object from key/value pairs; values as in {@link #json}. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], json(pairs[i + 1]));
        }
        return o;
    }

    /** JSON for null, a JsonElement, a String, Number or Boolean, or a List of these. */
    static JsonElement json(Object v) {
        if (v instanceof List<?> list) {
            JsonArray a = new JsonArray();
            list.forEach(x -> a.add(json(x)));
            return a;
        }
        return v == null ? JsonNull.INSTANCE : v instanceof JsonElement e ? e : v instanceof Number n ? new JsonPrimitive(n)
                : v instanceof Boolean b ? new JsonPrimitive(b) : new JsonPrimitive(v.toString());
    }
}
