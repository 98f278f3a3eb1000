/*
 * Stand-in for the study server's user endpoints (/user/...), which are the maker's and can't be
 * had. It keeps, in memory, the users who signed in (by the id token the sign-in stand-ins issue,
 * "<provider>:<account>"), their sessions (a cookie), profiles, avatars, invitation codes
 * (vouchers) and invites. A friend who enters a user's voucher joins that user's invites; every
 * three friends who join earn the user 30 days of Pro, which /user/activePro then starts. Answers
 * are {"status":{"code","message"},"data"}; codes as the app reads them: 1001 no session, 1002
 * wrong voucher, 1003 own voucher, 1004 no Pro time to activate, 1005 the free Pro has ended.
 */
package standin.server;

import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public final class UserEndpoints {
    static final int FRIENDS_FOR_PRO = 3;
    static final long PRO_EARNED_MILLIS = 30L * 24 * 3600 * 1000;
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final StandInServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> usersByToken = new ConcurrentHashMap<>();
    private final Map<String, User> sessions = new ConcurrentHashMap<>();

    private static final class User {
        String userId;
        String name;
        String avatar = "";
        String gender = "";
        String birthday = "";
        String voucher;
        boolean hasInputVoucher;
        final List<User> joined = new ArrayList<>();
        long freeRemaining;
        long freeEnd;
    }

    private UserEndpoints(StandInServer server) {
        this.server = server;
    }

    public static void register(StandInServer server) {
        UserEndpoints e = new UserEndpoints(server);
        server.register("/user/login", e::login);
        server.register("/user/logout", r -> {
            sessionId(r).ifPresent(e.sessions::remove);
            return answer(0, "ok", null);
        });
        server.register("/user/updateProfile", r -> e.signedIn(r, e::updateProfile));
        server.register("/user/uploadAvatar", r -> e.signedIn(r, e::uploadAvatar));
        server.register("/user/getInviteInfo", r -> e.signedIn(r, (req, u) -> answer(0, "ok", inviteInfo(u))));
        server.register("/user/verifyVoucher", r -> e.signedIn(r, e::verifyVoucher));
        server.register("/user/activePro", r -> e.signedIn(r, e::activePro));
    }

    private interface UserHandler {
        StandInServer.Response handle(StandInServer.Request request, User user);
    }

    private StandInServer.Response signedIn(StandInServer.Request request, UserHandler handler) {
        User user = sessionId(request).map(sessions::get).orElse(null);
        if (user == null) {
            return answer(1001, "Not signed in", null);
        }
        synchronized (this) {
            return handler.handle(request, user);
        }
    }

    private synchronized StandInServer.Response login(StandInServer.Request request) {
        String token = request.form().get("idToken");
        int colon = token == null ? -1 : token.indexOf(':');
        if (colon <= 0 || colon == token.length() - 1) {
            return answer(1, "The id token names no account", null);
        }
        User user = usersByToken.get(token);
        if (user == null) {
            user = new User();
            String account = token.substring(colon + 1);
            user.userId = String.valueOf(100001 + usersByToken.size());
            user.name = account.contains("@") ? account.substring(0, account.indexOf('@')) : account;
            do {
                user.voucher = randomCode(6);
            } while (findByVoucher(user.voucher) != null);
            usersByToken.put(token, user);
        }
        String session = randomCode(24);
        sessions.put(session, user);
        StandInServer.Response ok = answer(0, "ok", "{\"userInfo\":" + profile(user) + "}");
        return new StandInServer.Response(ok.status, ok.contentType, ok.body, "session=" + session + "; Path=/");
    }

    private StandInServer.Response updateProfile(StandInServer.Request request, User user) {
        Map<String, String> form = request.form();
        String name = form.get("name");
        if (name == null || name.trim().isEmpty()) {
            return answer(1, "The name can't be empty", null);
        }
        user.name = name;
        user.gender = form.getOrDefault("gender", "");
        user.birthday = form.getOrDefault("birthday", "");
        user.avatar = form.getOrDefault("avatar", "");
        return answer(0, "ok", null);
    }

    private StandInServer.Response uploadAvatar(StandInServer.Request request, User user) {
        byte[] image = filePart(request);
        if (image == null || image.length == 0) {
            return answer(1, "No picture was sent", null);
        }
        String path = "/avatars/" + user.userId + "-" + randomCode(8) + ".jpg";
        server.register(request.host + path, r -> new StandInServer.Response(200, "image/jpeg", image));
        user.avatar = "http://" + request.host + path;
        return answer(0, "ok", "{\"url\":" + quote(user.avatar) + "}");
    }

    private StandInServer.Response verifyVoucher(StandInServer.Request request, User user) {
        String voucher = request.form().getOrDefault("voucher", "").trim().toUpperCase();
        User owner = findByVoucher(voucher);
        if (owner == null) {
            return answer(1002, "No such invitation code", null);
        }
        if (owner == user) {
            return answer(1003, "That is your own invitation code", null);
        }
        if (user.hasInputVoucher) {
            return answer(1, "You have already entered an invitation code", null);
        }
        user.hasInputVoucher = true;
        owner.joined.add(user);
        if (owner.joined.size() % FRIENDS_FOR_PRO == 0) {
            owner.freeRemaining += PRO_EARNED_MILLIS;
        }
        return answer(0, "ok", null);
    }

    private StandInServer.Response activePro(StandInServer.Request request, User user) {
        long now = System.currentTimeMillis();
        if (user.freeRemaining <= 0) {
            return user.freeEnd > 0 && user.freeEnd <= now
                    ? answer(1005, "The free Pro has ended", null)
                    : answer(1004, "No free Pro time to activate", null);
        }
        user.freeEnd = Math.max(now, user.freeEnd) + user.freeRemaining;
        user.freeRemaining = 0;
        return answer(0, "ok", inviteInfo(user));
    }

    private User findByVoucher(String voucher) {
        for (User u : usersByToken.values()) {
            if (u.voucher.equals(voucher)) {
                return u;
            }
        }
        return null;
    }

    private static String inviteInfo(User user) {
        StringBuilder joined = new StringBuilder("[");
        for (User friend : user.joined) {
            joined.append(joined.length() > 1 ? "," : "").append(profile(friend));
        }
        return "{\"voucher\":" + quote(user.voucher)
                + ",\"isFreeActive\":" + (user.freeEnd > System.currentTimeMillis())
                + ",\"freeEnd\":" + user.freeEnd
                + ",\"freeRemaining\":" + user.freeRemaining
                + ",\"joinedList\":" + joined.append(']')
                + ",\"hasInputVoucher\":" + user.hasInputVoucher
                + ",\"hasActiveFree\":" + (user.freeEnd > 0) + "}";
    }

    private static String profile(User user) {
        return "{\"userId\":" + quote(user.userId) + ",\"name\":" + quote(user.name)
                + ",\"avatar\":" + quote(user.avatar) + ",\"gender\":" + quote(user.gender)
                + ",\"birthday\":" + quote(user.birthday) + "}";
    }

    /** The content of the multipart part named "file". */
    private static byte[] filePart(StandInServer.Request request) {
        String type = request.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String delimiter = "--" + type.substring(at + 9).replace("\"", "");
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote(delimiter))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd > 0 && part.substring(0, headersEnd).contains("name=\"file\"")) {
                String content = part.substring(headersEnd + 4);
                return content.substring(0, Math.max(0, content.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    private static Optional<String> sessionId(StandInServer.Request request) {
        String cookie = request.header("cookie");
        if (cookie != null) {
            for (String pair : cookie.split(";")) {
                if (pair.trim().startsWith("session=")) {
                    return Optional.of(pair.trim().substring(8));
                }
            }
        }
        return Optional.empty();
    }

    private String randomCode(int length) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
        }
        return code.toString();
    }

    private static StandInServer.Response answer(int code, String message, String data) {
        return StandInServer.Response.json("{\"status\":{\"code\":" + code + ",\"message\":" + quote(message) + "}"
                + (data == null ? "" : ",\"data\":" + data) + "}");
    }

    private static String quote(String s) {
        return new JsonPrimitive(s).toString();
    }
}
