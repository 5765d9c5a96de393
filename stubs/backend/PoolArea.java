// Stands in for the app's server, fishpond area: the users each user recruited into their pool, their appellations and tasks.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A recruit stays in the owner's pool for HIRE_MS. The owner gives each member one appellation: a
 * normal one at any time, a high one only until the member's high_appellation_valid_time; and sends
 * a member on a task, one at a time, for TASK_MS.
 */
public class PoolArea {

    static final int BAD_POOL_ACTION = 2501;
    static final long HIRE_MS = 7L * 24 * 3600 * 1000;
    static final long TASK_MS = 3600 * 1000;
    private static final String[][] LOW = {{"1", "小鱼"}, {"2", "鲤鱼"}, {"3", "锦鲤"}};
    private static final String[][] HIGH = {{"11", "鲸鱼"}, {"12", "鲨鱼"}};
    private static final String[][] TASKS = {{"1", "巡塘"}, {"2", "喂鱼"}};
    private final BackendServer backend;
    /** owner uid to member uid to the member's pool record, oldest recruit first. */
    private final Map<Long, Map<Long, JsonObject>> pools = new ConcurrentHashMap<>();

    PoolArea(BackendServer backend) {
        this.backend = backend;
        backend.route("/fishpond/recruit", this::recruit);
        backend.route("/fishpond/info", this::info);
        backend.route("/fishpond/appellation", this::appellation);
        backend.route("/fishpond/task", this::task);
    }

    /** The member as the owner's pool shows it, or null when the user is not (or no longer) in it. */
    public JsonObject member(long owner, long uid) {
        JsonObject record = pools.getOrDefault(owner, Map.of()).get(uid);
        return record == null || record.get("hire_valid_time").getAsLong() <= System.currentTimeMillis() ? null : shown(record);
    }

    /** Lets the owner give the member a high appellation until the time (ms), as the server grants it. */
    public void grantHighAppellation(long owner, long uid, long until) {
        JsonObject record = pools.getOrDefault(owner, Map.of()).get(uid);
        if (record != null) {
            record.addProperty("high_appellation_valid_time", until);
        }
    }

    private static JsonArray catalogue(String[][] entries) {
        JsonArray list = new JsonArray();
        for (String[] entry : entries) {
            JsonObject item = new JsonObject();
            item.addProperty("id", Long.parseLong(entry[0]));
            item.addProperty("name", entry[1]);
            list.add(item);
        }
        return list;
    }

    private static String find(String[][] entries, long id) {
        for (String[] entry : entries) {
            if (Long.parseLong(entry[0]) == id) {
                return entry[1];
            }
        }
        return null;
    }

    /** The record with the running task's label (none once it ended). */
    private JsonObject shown(JsonObject record) {
        JsonObject member = record.deepCopy();
        if (member.get("task_end").getAsLong() > System.currentTimeMillis()) {
            member.addProperty("task_state", member.get("task").getAsString() + "中");
        }
        member.remove("task");
        member.remove("task_end");
        return member;
    }

    /** The owner recruits the user into their pool (again: the hire starts anew); answers the pool record. */
    public JsonObject recruit(long owner, long uid) throws BackendServer.Refusal {
        JsonObject user = backend.user(uid);
        if (uid == owner) {
            throw new BackendServer.Refusal(BAD_POOL_ACTION, "不能招募自己");
        }
        JsonObject record = pools.computeIfAbsent(owner, k -> new ConcurrentHashMap<>()).computeIfAbsent(uid, k -> {
            JsonObject fresh = new JsonObject();
            fresh.addProperty("uid", uid);
            fresh.addProperty("high_appellation_valid_time", 0);
            fresh.addProperty("task", "");
            fresh.addProperty("task_end", 0);
            return fresh;
        });
        record.add("nick", user.get("nick_name"));
        record.add("avatar", user.get("avatar"));
        record.addProperty("hire_valid_time", System.currentTimeMillis() + HIRE_MS);
        return record;
    }

    private JsonElement recruit(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        long uid = BackendServer.number(params, "uid", 0);
        JsonObject record = recruit(caller, uid);
        JsonObject user = backend.user(uid);
        JsonObject answer = new JsonObject();
        answer.addProperty("title", "招募成功");
        answer.addProperty("hire_end_time", record.get("hire_valid_time").getAsLong());
        JsonObject text = new JsonObject();
        String nick = user.get("nick_name").getAsString();
        text.addProperty("text", nick + "已加入你的鱼塘");
        JsonArray parts = new JsonArray();
        parts.add(nick);
        text.add("hl_parts", parts);
        text.addProperty("hl_color", "#FF7C5C");
        answer.add("highLightBean", text);
        return answer;
    }

    private JsonElement info(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        long owner = BackendServer.number(params, "uid", caller);
        JsonObject user = backend.user(owner);
        List<JsonObject> members = new ArrayList<>();
        for (long uid : pools.getOrDefault(owner, Map.of()).keySet()) {
            JsonObject member = member(owner, uid);
            if (member != null) {
                members.add(member);
            }
        }
        JsonObject pool = new JsonObject();
        pool.add("owner_nick", user.get("nick_name"));
        pool.add("owner_avatar", user.get("avatar"));
        pool.addProperty("member_cnt", members.size());
        JsonArray list = new JsonArray();
        members.forEach(list::add);
        pool.add("members", list);
        pool.addProperty("rule", "招募的成员在鱼塘里停留7天；塘主可以给成员分配称号、派遣任务，高级称号在有效期内才能分配。");
        pool.add("low_appellations", catalogue(LOW));
        pool.add("high_appellations", catalogue(HIGH));
        pool.addProperty("low_appellation_tip", "普通称号可随时分配");
        pool.addProperty("high_appellation_tip", "高级称号未解锁");
        pool.add("tasks", catalogue(TASKS));
        return pool;
    }

    /** The caller's own member uid, refused when the user is not in the caller's pool. */
    private JsonObject ownRecord(long caller, Map<String, String> params) throws BackendServer.Refusal {
        long uid = BackendServer.number(params, "uid", 0);
        JsonObject record = pools.getOrDefault(caller, Map.of()).get(uid);
        if (record == null || member(caller, uid) == null) {
            throw new BackendServer.Refusal(BAD_POOL_ACTION, "TA已不在你的鱼塘");
        }
        return record;
    }

    /** appellation_id 0 takes the member's appellation back. */
    private JsonElement appellation(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        JsonObject record = ownRecord(caller, params);
        long id = BackendServer.number(params, "appellation_id", 0);
        String name = find(LOW, id);
        if (name == null && find(HIGH, id) != null) {
            if (record.get("high_appellation_valid_time").getAsLong() < System.currentTimeMillis()) {
                throw new BackendServer.Refusal(BAD_POOL_ACTION, "高级称号未解锁");
            }
            name = find(HIGH, id);
        }
        if (id == 0) {
            record.remove("appellation");
            record.remove("appellation_url");
        } else if (name == null) {
            throw new BackendServer.Refusal(BAD_POOL_ACTION, "no such appellation");
        } else {
            record.addProperty("appellation", name);
            record.addProperty("appellation_url", backend.picture("appellation_" + id));
        }
        return shown(record);
    }

    private JsonElement task(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        JsonObject record = ownRecord(caller, params);
        String name = find(TASKS, BackendServer.number(params, "task_id", 0));
        if (name == null) {
            throw new BackendServer.Refusal(BAD_POOL_ACTION, "no such task");
        }
        if (record.get("task_end").getAsLong() > System.currentTimeMillis()) {
            throw new BackendServer.Refusal(BAD_POOL_ACTION, "任务进行中");
        }
        record.addProperty("task", name);
        record.addProperty("task_end", System.currentTimeMillis() + TASK_MS);
        return shown(record);
    }
}
