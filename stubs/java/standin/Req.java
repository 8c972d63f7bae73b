// Stand-in for the app's SOAP web service (mRechargeWSA): one request, its MRREQ fields and the session it names.
package standin;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Req {
    /** Answers one REQTYPE; a {@link Fail} thrown on the way becomes the error reply. */
    interface Handler {
        Map<String, Object> handle(Req q);
    }

    /** A refused request: STCODE code (not "0") with STMSG msg. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    final String method;
    final String type;
    final State state;
    private final String mrreq;

    Req(String method, String mrreq, State state) {
        this.method = method;
        this.mrreq = mrreq;
        this.state = state;
        this.type = get("REQTYPE").toUpperCase();
    }

    /** The element's text, trimmed and unescaped once more (builders differ in escaping); "" if absent. */
    String get(String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(mrreq);
        return m.find() ? unescape(m.group(1)).trim() : "";
    }

    /** The element's text, or a failure with msg when it is empty. */
    String need(String name, String msg) {
        String v = get(name);
        if (v.isEmpty()) throw fail(msg);
        return v;
    }

    /** A positive amount, rounded to paise. */
    double amount(String name) {
        try {
            double d = Double.parseDouble(get(name));
            if (d > 0 && !Double.isInfinite(d)) return State.round(d);
        } catch (NumberFormatException ignored) {
            // falls through to the failure
        }
        throw fail("Please enter a valid amount");
    }

    /** The retailer whose MOBILENO / SMSPWD pair the request carries. */
    State.Rec retailer() {
        State.Rec r = state.find("retailer", "mobile", get("MOBILENO"));
        if (r == null || get("SMSPWD").isEmpty() || !r.get("smspwd").equals(get("SMSPWD"))) {
            throw fail("Invalid session");
        }
        return r;
    }

    static Fail fail(String msg) {
        return new Fail("1", msg);
    }

    static Fail fail(String code, String msg) {
        return new Fail(code, msg);
    }

    static String unescape(String s) {
        if (s.indexOf('&') < 0) return s;
        Matcher m = Pattern.compile("&(#[0-9]+|#x[0-9a-fA-F]+|lt|gt|quot|apos|amp);").matcher(s);
        StringBuffer b = new StringBuffer();
        while (m.find()) {
            String e = m.group(1);
            String r;
            switch (e) {
                case "lt": r = "<"; break;
                case "gt": r = ">"; break;
                case "quot": r = "\""; break;
                case "apos": r = "'"; break;
                case "amp": r = "&"; break;
                default:
                    r = String.valueOf((char) (e.startsWith("#x") ? Integer.parseInt(e.substring(2), 16)
                            : Integer.parseInt(e.substring(1))));
            }
            m.appendReplacement(b, Matcher.quoteReplacement(r));
        }
        m.appendTail(b);
        return b.toString();
    }
}
