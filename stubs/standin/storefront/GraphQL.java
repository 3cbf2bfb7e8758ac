/*
 * Stand-in for Shopify's Storefront API (GraphQL over HTTPS): the parser for the documents the app
 * sends. One query or mutation (or a bare selection set), with optional name, variable definitions
 * and directives; fields with aliases, arguments and directives; inline fragments; literal values
 * (string, int, float, boolean, null, enum, list, input object) and variables.
 */
package standin.storefront;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses one operation into fields and fragments. Values stay String (also enum names), Long,
 * Double, Boolean, null, List, Map or Var until {@link #toJson} resolves them.
 */
final class GraphQL {
    /** A field selection; its selections are Fields and Fragments. */
    static final class Field {
        String alias;
        String name;
        Map<String, Object> args = new LinkedHashMap<>();
        List<Object> selections = new ArrayList<>();
        int line;
        int column;

        String key() {
            return alias != null ? alias : name;
        }
    }

    /** An inline fragment {@code ... on Type { ... }}. */
    static final class Fragment {
        String type;
        List<Object> selections;
        int line;
        int column;
    }

    /** The operation: "query" or "mutation", its directives, variable defaults and selections. */
    static final class Operation {
        String type = "query";
        Map<String, Map<String, Object>> directives = new LinkedHashMap<>();
        Map<String, Object> variableDefaults = new LinkedHashMap<>();
        List<Object> selections;
    }

    /** A variable reference {@code $name}. */
    record Var(String name) {
    }

    /** A syntax error, worded as Shopify's GraphQL server words it. */
    static final class SyntaxError extends RuntimeException {
        final int line;
        final int column;

        SyntaxError(String message, int line, int column) {
            super(message);
            this.line = line;
            this.column = column;
        }
    }

    private static final Map<String, String> TOKEN_NAMES = Map.of("{", "LCURLY", "}", "RCURLY", "(", "LPAREN", ")", "RPAREN",
            "[", "LBRACKET", "]", "RBRACKET", ":", "COLON", "=", "EQUALS", "$", "VAR_SIGN", "...", "ELLIPSIS");

    private final String src;
    private int pos;
    private int line = 1;
    private int lineStart;
    /** The current token: its kind (punctuator, IDENTIFIER, STRING, INT, FLOAT, EOF), text and place. */
    private String kind;
    private String text;
    private int tokenLine;
    private int tokenColumn;

    private GraphQL(String src) {
        this.src = src;
        next();
    }

    static Operation parse(String src) {
        GraphQL p = new GraphQL(src);
        Operation op = new Operation();
        if (p.kind.equals("IDENTIFIER")) {
            if (!p.text.equals("query") && !p.text.equals("mutation")) {
                throw p.error();
            }
            op.type = p.name();
            if (p.kind.equals("IDENTIFIER")) {
                p.next();
            }
            if (p.accept("(")) {
                while (!p.accept(")")) {
                    p.expect("$");
                    String name = p.name();
                    p.expect(":");
                    // The variable's type is read and dropped, so variable values are never
                    // checked or coerced against their declared types, as a GraphQL server does.
                    p.type();
                    if (p.accept("=")) {
                        op.variableDefaults.put(name, p.value());
                    }
                }
            }
            op.directives = p.directives();
        }
        op.selections = p.selectionSet();
        // Only one operation is read and any token after its closing brace throws. A GraphQL
        // document may also hold several operations and named fragment definitions, with the
        // request naming the operation to run; this stub reads none of that.
        if (!p.kind.equals("EOF")) {
            throw p.error();
        }
        return op;
    }

    /** Resolves a parsed value to JSON, reading variables from vars. */
    static JsonElement toJson(Object value, JsonObject vars) {
        if (value instanceof Var v) {
            return Evaluator.json(vars.get(v.name()));
        } else if (value instanceof List<?> list) {
            List<JsonElement> items = new ArrayList<>();
            list.forEach(o -> items.add(toJson(o, vars)));
            return Evaluator.json(items);
        } else if (value instanceof Map<?, ?> map) {
            JsonObject o = new JsonObject();
            map.forEach((k, v) -> o.add((String) k, toJson(v, vars)));
            return o;
        }
        return Evaluator.json(value);
    }

    private List<Object> selectionSet() {
        expect("{");
        List<Object> out = new ArrayList<>();
        do {
            int l = tokenLine;
            int c = tokenColumn;
            if (accept("...")) {
                // Any spread not followed by "on" throws here. That refuses both named fragment
                // spreads and inline fragments without a type condition, which GraphQL allows.
                if (!text.equals("on")) {
                    throw error();
                }
                next();
                Fragment f = new Fragment();
                f.type = name();
                f.line = l;
                f.column = c;
                directives();
                f.selections = selectionSet();
                out.add(f);
                continue;
            }
            Field f = new Field();
            f.line = l;
            f.column = c;
            f.name = name();
            if (accept(":")) {
                f.alias = f.name;
                f.name = name();
            }
            if (kind.equals("(")) {
                f.args = arguments();
            }
            // Directives on fields and inline fragments are parsed and thrown away, so @include
            // and @skip have no effect here, unlike in a GraphQL server.
            directives();
            if (kind.equals("{")) {
                f.selections = selectionSet();
            }
            out.add(f);
        } while (!accept("}"));
        return out;
    }

    private Map<String, Map<String, Object>> directives() {
        Map<String, Map<String, Object>> out = new LinkedHashMap<>();
        while (accept("@")) {
            out.put(name(), kind.equals("(") ? arguments() : new LinkedHashMap<>());
        }
        return out;
    }

    private Map<String, Object> arguments() {
        expect("(");
        Map<String, Object> out = new LinkedHashMap<>();
        while (!accept(")")) {
            String name = name();
            expect(":");
            out.put(name, value());
        }
        return out;
    }

    private Object value() {
        String t = text;
        if (accept("$")) {
            return new Var(name());
        } else if (accept("[")) {
            List<Object> list = new ArrayList<>();
            while (!accept("]")) {
                list.add(value());
            }
            return list;
        } else if (accept("{")) {
            Map<String, Object> map = new LinkedHashMap<>();
            while (!accept("}")) {
                String name = name();
                expect(":");
                map.put(name, value());
            }
            return map;
        } else if (accept("STRING")) {
            return t;
        } else if (accept("INT")) {
            return Long.parseLong(t);
        } else if (accept("FLOAT")) {
            return Double.parseDouble(t);
        }
        name();
        return t.equals("true") ? Boolean.TRUE : t.equals("false") ? Boolean.FALSE : t.equals("null") ? null : t;
    }

    /** Skips a variable's type, e.g. {@code [ID!]!}. */
    private void type() {
        if (accept("[")) {
            type();
            expect("]");
        } else {
            name();
        }
        accept("!");
    }

    private String name() {
        String t = text;
        expect("IDENTIFIER");
        return t;
    }

    private void expect(String k) {
        if (!accept(k)) {
            throw error();
        }
    }

    private boolean accept(String k) {
        if (!kind.equals(k)) {
            return false;
        }
        next();
        return true;
    }

    private SyntaxError error() {
        return new SyntaxError(kind.equals("EOF") ? "Unexpected end of document" : "Parse error on \"" + text + "\" ("
                + TOKEN_NAMES.getOrDefault(kind, kind) + ") at [" + tokenLine + ", " + tokenColumn + "]", tokenLine, tokenColumn);
    }

    /** Reads the next token; whitespace, commas and # comments are skipped. */
    private void next() {
        for (; pos < src.length(); pos++) {
            char c = src.charAt(pos);
            if (c == '#') {
                pos = (src.indexOf('\n', pos) < 0 ? src.length() : src.indexOf('\n', pos)) - 1;
            } else if (c == '\n') {
                line++;
                lineStart = pos + 1;
            } else if (!Character.isWhitespace(c) && c != ',' && c != '\uFEFF') {
                break;
            }
        }
        tokenLine = line;
        tokenColumn = pos - lineStart + 1;
        int start = pos;
        char c = pos < src.length() ? src.charAt(pos) : 0;
        if (pos >= src.length()) {
            kind = "EOF";
        } else if (src.startsWith("...", pos)) {
            pos += 3;
            kind = "...";
        } else if (Character.isLetter(c) || c == '_') {
            while (pos < src.length() && (Character.isLetterOrDigit(src.charAt(pos)) || src.charAt(pos) == '_')) {
                pos++;
            }
            kind = "IDENTIFIER";
        } else if (Character.isDigit(c) || c == '-') {
            kind = "INT";
            while (++pos < src.length() && (Character.isDigit(src.charAt(pos)) || ".eE+-".indexOf(src.charAt(pos)) >= 0)) {
                kind = Character.isDigit(src.charAt(pos)) ? kind : "FLOAT";
            }
        } else if (c == '"') {
            text = string();
            kind = "STRING";
            return;
        } else {
            kind = String.valueOf(src.charAt(pos++));
        }
        text = src.substring(start, pos);
    }

    private String string() {
        StringBuilder sb = new StringBuilder();
        while (++pos < src.length() && src.charAt(pos) != '"' && src.charAt(pos) != '\n') {
            char c = src.charAt(pos);
            if (c != '\\') {
                sb.append(c);
                continue;
            }
            c = src.charAt(++pos);
            int i = "nrtbf".indexOf(c);
            if (c == 'u') {
                sb.append((char) Integer.parseInt(src.substring(pos + 1, pos + 5), 16));
                pos += 4;
            } else {
                // An unknown escape yields the escaped character itself, where GraphQL rejects
                // escapes other than quote, backslash, slash, b, f, n, r, t and u. Triple-quoted
                // block strings are not lexed as GraphQL defines them.
                sb.append(i >= 0 ? "\n\r\t\b\f".charAt(i) : c);
            }
        }
        if (pos >= src.length() || src.charAt(pos++) != '"') {
            throw new SyntaxError("Unterminated string", tokenLine, tokenColumn);
        }
        return sb.toString();
    }
}
