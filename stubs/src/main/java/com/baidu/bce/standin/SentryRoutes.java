package com.baidu.bce.standin;

import com.baidu.bce.standin.ConsoleServer.Reply;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

/**
 * Part of the console back-end stand-in: crash reporting's server, Sentry's envelope endpoint of
 * project 1 (the DSN ServerSetting.sentryDsn gives). An envelope is newline-separated JSON: its
 * header, then per item a header ({type, length}) and a payload of that length (gzip-compressed
 * when Content-Encoding says so). The payloads of event items are kept under seed key
 * sentryEvents; the answer is {id}, the envelope's event_id.
 */
public class SentryRoutes implements ConsoleServer.Area {

    @Override
    public void register(ConsoleServer s) {
        // Unlike Sentry, which rejects an envelope without a valid project key, this route checks
        // no sentry_key or X-Sentry-Auth.
        s.publicRoute("/api/1/envelope/", call -> {
            byte[] b = "gzip".equalsIgnoreCase(call.header("Content-Encoding"))
                    ? new GZIPInputStream(new ByteArrayInputStream(call.body)).readAllBytes() : call.body;
            int at = eol(b, 0);
            JsonObject envelope = JsonParser.parseString(new String(b, 0, at, StandardCharsets.UTF_8)).getAsJsonObject();
            for (at++; at < b.length; at++) {
                int end = eol(b, at);
                if (end == at) {
                    continue;
                }
                JsonObject item = JsonParser.parseString(new String(b, at, end - at, StandardCharsets.UTF_8)).getAsJsonObject();
                at = end + 1;
                end = item.has("length") ? Math.min(at + item.get("length").getAsInt(), b.length) : eol(b, at);
                // Other item types, such as sessions, transactions and attachments, are read past
                // and dropped here, though Sentry ingests them.
                if ("event".equals(item.get("type").getAsString())) {
                    s.list("sentryEvents").add(JsonParser.parseString(new String(b, at, end - at, StandardCharsets.UTF_8)));
                }
                at = end;
            }
            JsonObject answer = new JsonObject();
            answer.add("id", envelope.get("event_id"));
            return Reply.json(200, answer);
        });
    }

    /** The index of the next newline from index from, or the end. */
    private static int eol(byte[] b, int from) {
        while (from < b.length && b[from] != '\n') {
            from++;
        }
        return from;
    }
}
