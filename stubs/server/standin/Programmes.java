// Part of the backend stand-in (see Backend): the programme library, each programme's moves and each
// move's detail pages, from the data file.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Programmes {

    static void register(final Backend backend) {
        // The library: the keyword rows of the asked type ("4" programmes, "2" others).
        backend.api("/GetMovementKeyWord", new Backend.Endpoint() {
            public Object handle(Call call) {
                String type = call.param("Type");
                List<JsonObject> result = new ArrayList<JsonObject>();
                for (JsonObject programme : backend.state.rows("programmes")) {
                    if (programme.get("type").getAsString().equals(type)) {
                        JsonObject row = programme.deepCopy();
                        row.remove("moves");
                        result.add(row);
                    }
                }
                return Backend.ok(Backend.page(result, result.size(), result.size()));
            }
        });
        // A programme's moves, in its order ({msid, total_page, result}); none for an unknown id.
        backend.api("/GetMovementlist", new Backend.Endpoint() {
            public Object handle(Call call) {
                int id = call.intParam("id", 0);
                List<JsonObject> result = moves(backend.state, id);
                Map<String, Object> data = Backend.page(result, result.size(), result.size());
                data.put("msid", id);
                return Backend.ok(data);
            }
        });
        // A move's detail pages: an image and its instructions each.
        backend.api("/getmovementelement", new Backend.Endpoint() {
            public Object handle(Call call) {
                int id = call.intParam("movementid", 0);
                JsonArray pages = new JsonArray();
                for (JsonObject move : backend.state.rows("moves")) {
                    if (move.get("id").getAsInt() == id) {
                        pages = move.getAsJsonArray("pages");
                    }
                }
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("result", pages);
                return Backend.ok(data);
            }
        });
    }

    /** The moves of a programme, in its order, as the app's SportInfo reads them. */
    static List<JsonObject> moves(State state, int programmeId) {
        List<JsonObject> moves = new ArrayList<JsonObject>();
        for (JsonObject programme : state.rows("programmes")) {
            if (programme.get("id").getAsInt() == programmeId) {
                for (com.google.gson.JsonElement id : programme.getAsJsonArray("moves")) {
                    moves.add(move(state, id.getAsInt()));
                }
            }
        }
        return moves;
    }

    /** One move: {id,name,type,interval,num,png,gif,place,profiles,isvideo}. */
    static JsonObject move(State state, int id) {
        for (JsonObject move : state.rows("moves")) {
            if (move.get("id").getAsInt() == id) {
                JsonObject row = move.deepCopy();
                row.remove("pages");
                return row;
            }
        }
        throw new IllegalStateException("data.json names move " + id + " but has none");
    }

    private Programmes() {
    }
}
