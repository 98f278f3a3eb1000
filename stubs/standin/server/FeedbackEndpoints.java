/*
 * Stand-in for the app's feedback endpoint (POST /bibleverse/feedback on the api host), which can't
 * be had: a form with a feedback text and a star rating is kept (the server keeps every request,
 * see StandInServer.received) and answered with status code 0; a form without either is refused
 * with code 1 and a message.
 */
package standin.server;

import java.util.Map;

final class FeedbackEndpoints {

    static void register(StandInServer server) {
        server.register("/bibleverse/feedback", request -> {
            Map<String, String> form = request.form();
            boolean ok = !isEmpty(form.get("feedback")) && !isEmpty(form.get("star"));
            return StandInServer.Response.json(ok ? "{\"status\":{\"code\":0,\"message\":\"ok\"}}"
                    : "{\"status\":{\"code\":1,\"message\":\"feedback and star are required\"}}");
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
