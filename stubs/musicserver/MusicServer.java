/* Small working replacement for the music API and song-file host that LINK's prefixes point at,
 * serving a catalog of its own on 127.0.0.1:
 *   .../getFile?id=<id>            the song file (a short tone, WAV), 404 for an unknown id
 *   .../search_for/<key>/<page>    {"ResultCount","Data"}: songs whose title, artist or genre hold the
 *                                  key (case and accents ignored), PAGE_SIZE a page from page 0
 *   .../get_song_detail/<id>       {"Lyrics"}, 404 for an unknown id */
package musicserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MusicServer {
    public static final int PAGE_SIZE = 10;

    /** id, title, artist, genre, lyrics */
    private static final String[][] SONGS = {
        {"ru_bac_1", "Con cò", "Dân ca Bắc Bộ", "Hát ru", "Con cò mà đi ăn đêm, đậu phải cành mềm lộn cổ xuống ao."},
        {"ru_bac_2", "Cái Bống", "Dân ca Bắc Bộ", "Hát ru", "Cái Bống là cái bống bang. Khéo sảy khéo sàng cho mẹ nấu cơm."},
        {"ru_bac_3", "Bầu ơi", "Dân ca Bắc Bộ", "Hát ru", "Bầu ơi thương lấy bí cùng. Tuy rằng khác giống nhưng chung một giàn."},
        {"ru_trung_1", "Ru em xứ Huế", "Dân ca Trung Bộ", "Hát ru", "Ru em em ngủ cho muồi. Để mẹ đi chợ mua vôi ăn trầu."},
        {"ru_trung_2", "Gió đưa cây cải", "Dân ca Trung Bộ", "Hát ru", "Gió đưa cây cải về trời. Rau răm ở lại chịu lời đắng cay."},
        {"ru_trung_3", "Ru hời", "Dân ca Trung Bộ", "Hát ru", "Ru hời ru hỡi là ru. Bên cạn thì lội, bên sâu thì chèo."},
        {"ru_nam_1", "Ví dầu", "Dân ca Nam Bộ", "Hát ru", "Ví dầu cầu ván đóng đinh. Cầu tre lắc lẻo gập ghềnh khó đi."},
        {"ru_nam_2", "Ầu ơ", "Dân ca Nam Bộ", "Hát ru", "Gió mùa thu mẹ ru con ngủ. Năm canh chày thức đủ vừa năm."},
        {"ru_nam_3", "Chiều chiều", "Dân ca Nam Bộ", "Hát ru", "Chiều chiều ra đứng ngõ sau. Trông về quê mẹ ruột đau chín chiều."},
        {"ru_ngoai_1", "Brahms - Lullaby", "Brahms", "Nhạc ru không lời", ""},
        {"ru_ngoai_2", "Mozart - Wiegenlied", "Mozart", "Nhạc ru không lời", ""},
        {"ru_ngoai_3", "Schubert - Wiegenlied", "Schubert", "Nhạc ru không lời", ""},
        {"dan_ca_1", "Lý cây đa", "Dân ca quan họ", "Dân ca", "Lý cây đa, cây đa bến cộ, con đò già."},
        {"dan_ca_2", "Bèo dạt mây trôi", "Dân ca quan họ", "Dân ca", "Bèo dạt mây trôi, chốn xa xôi, anh ơi em vẫn đợi."},
        {"dan_ca_3", "Trống cơm", "Dân ca quan họ", "Dân ca", "Tình bằng có cái trống cơm, khen ai khéo vỗ ấy mấy vông nên bông."},
    };

    private final HttpServer server;

    public MusicServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** http://127.0.0.1:port, to which the caller adds the paths above. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        byte[] body;
        try {
            if (path.endsWith("/getFile")) {
                body = wav(indexOf(param(exchange.getRequestURI().getRawQuery(), "id")));
            } else if (path.contains("/search_for/")) {
                String[] keyPage = path.substring(path.indexOf("/search_for/") + 12).split("/");
                body = json(search(keyPage[0], Integer.parseInt(keyPage[1])));
            } else if (path.contains("/get_song_detail/")) {
                int i = indexOf(path.substring(path.indexOf("/get_song_detail/") + 17));
                body = json(Map.of("Lyrics", SONGS[i][4]));
            } else {
                throw new IndexOutOfBoundsException(path);
            }
        } catch (IndexOutOfBoundsException e) {
            status = 404;
            body = new byte[0];
        } catch (RuntimeException e) {
            status = 400;
            body = new byte[0];
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, Object> search(String key, int page) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (String[] song : SONGS) {
            if (fold(song[1] + " " + song[2] + " " + song[3]).contains(fold(key))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("ID", song[0]);
                row.put("Title", song[1]);
                row.put("Artist", song[2]);
                row.put("Genre", song[3]);
                row.put("LinkPlay128", url() + "/getFile?id=" + song[0] + "&filename="
                        + URLEncoder.encode(song[1], StandardCharsets.UTF_8) + ".mp3");
                found.add(row);
            }
        }
        int from = Math.min(page * PAGE_SIZE, found.size());
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("ResultCount", found.size());
        result.put("Data", found.subList(from, Math.min(from + PAGE_SIZE, found.size())));
        return result;
    }

    private static int indexOf(String id) {
        for (int i = 0; i < SONGS.length; i++) {
            if (SONGS[i][0].equals(id)) {
                return i;
            }
        }
        throw new IndexOutOfBoundsException(id);
    }

    private static String param(String query, String name) {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return "";
    }

    private static String fold(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "")
                .replace('đ', 'd').replace('Đ', 'D').toLowerCase();
    }

    private static byte[] json(Object value) {
        return new Gson().toJson(value).getBytes(StandardCharsets.UTF_8);
    }

    /** One second of 8-bit 8 kHz mono sine, a pitch for each song. */
    private static byte[] wav(int song) {
        int rate = 8000;
        ByteBuffer b = ByteBuffer.allocate(44 + rate).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + rate).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate)
                .putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(rate);
        for (int i = 0; i < rate; i++) {
            b.put((byte) (128 + 100 * Math.sin(2 * Math.PI * (220 + 20 * song) * i / rate)));
        }
        return b.array();
    }
}
