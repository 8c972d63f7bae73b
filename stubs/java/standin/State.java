// Stand-in for the app's SOAP web service (mRechargeWSA): its in-memory state, seeded from stubs/standin-seed.txt.
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Tables of records, each record a map of fields. The seed file holds one record a line:
 * {@code type|key=value|key=value...}; blank lines and lines starting with # are skipped.
 */
final class State {
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");

    /** One record: its fields by name ("" when unset). */
    static final class Rec {
        final String type;
        final Map<String, String> fields = new LinkedHashMap<>();

        Rec(String type) {
            this.type = type;
        }

        String get(String k) {
            return fields.getOrDefault(k, "");
        }

        double num(String k) {
            try {
                return Double.parseDouble(get(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        int integer(String k) {
            return (int) num(k);
        }

        Rec put(String k, Object v) {
            fields.put(k, v instanceof Double ? money((Double) v) : String.valueOf(v));
            return this;
        }
    }

    private final Map<String, List<Rec>> tables = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final LocalDate seededOn = LocalDate.now();
    private int seq = 5000;
    volatile String lastOtp = "";
    String baseUrl = "";
    /** What the current request's log line adds (the OTP it issued), then cleared. */
    String note = "";

    static State load() throws IOException {
        String p = System.getProperty("standin.seed");
        Path path = Paths.get(p == null || p.isEmpty() ? "stubs/standin-seed.txt" : p);
        State s = new State();
        for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] parts = line.split("\\|");
            Rec r = s.add(parts[0].trim());
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                if (eq > 0) r.fields.put(parts[i].substring(0, eq).trim(), parts[i].substring(eq + 1).trim());
            }
            // A dated record may give "ago" (days before today) and "time"; it is stored as one stamp in "td".
            if (r.fields.containsKey("ago")) {
                LocalTime t = r.get("time").isEmpty() ? LocalTime.NOON : LocalTime.parse(r.get("time"));
                r.put("td", s.seededOn.minusDays(r.integer("ago")).atTime(t).format(STAMP));
            }
        }
        return s;
    }

    List<Rec> all(String type) {
        return tables.computeIfAbsent(type, k -> new ArrayList<>());
    }

    Rec add(String type, Object... kv) {
        Rec r = new Rec(type);
        for (int i = 0; i + 1 < kv.length; i += 2) r.put(String.valueOf(kv[i]), kv[i + 1]);
        all(type).add(r);
        return r;
    }

    /** The first record of the type whose field k equals v (case-insensitive), or null. */
    Rec find(String type, String k, String v) {
        for (Rec r : all(type)) {
            if (r.get(k).equalsIgnoreCase(v)) return r;
        }
        return null;
    }

    List<Rec> where(String type, String k, String v) {
        List<Rec> out = new ArrayList<>();
        for (Rec r : all(type)) {
            if (r.get(k).equalsIgnoreCase(v)) out.add(r);
        }
        return out;
    }

    /** A new numeric id, unique in this run. */
    String nextId() {
        return String.valueOf(++seq);
    }

    /** Issues a fresh random 6-digit OTP for the purpose key (replacing an earlier one) and remembers it. */
    String issueOtp(String key) {
        String otp = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        otps.put(key, otp);
        lastOtp = otp;
        note = " (OTP " + otp + " for " + key + ")";
        return otp;
    }

    boolean hasOtp(String key) {
        return otps.containsKey(key);
    }

    /** True (and the OTP is used up) when otp is the one issued for key. */
    boolean useOtp(String key, String otp) {
        if (otp.isEmpty() || !otp.equals(otps.get(key))) return false;
        otps.remove(key);
        return true;
    }

    void dropOtp(String key) {
        otps.remove(key);
    }

    String token() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    /** The stamp of a dated record ("td"), or the epoch start when it has none. */
    static LocalDateTime when(Rec r) {
        try {
            return LocalDateTime.parse(r.get("td"), STAMP);
        } catch (RuntimeException e) {
            return LocalDateTime.MIN;
        }
    }

    static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    static String money(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }
}
