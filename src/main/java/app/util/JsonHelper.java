package app.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * JsonHelper
 * 用于存储 Gson 实例
 * 提供 JSON 数据与 Java 对象之间相互转换的功能
 */
public final class JsonHelper {

    /**
     * (图: 组件 JsonHelper | 主要功能: 将对象转为JSON字符串)
     */
    public <T> String toJson(T target) {
        return gson.toJson(target);
    }

    /**
     * (图: 组件 JsonHelper | 主要功能: 将JSON字符串转为对象)
     *
     * @param json  包含 JSON 格式数据的字符串，用于解析成对象。
     * @param clazz 要解析成的目标对象的类型。
     * @return 解析后的对象，类型为 T。
     */
    public <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * @return 返回单例对象
     */
    public static JsonHelper getInstance() {
        return Holder.getInstance();
    }

    /**
     * @return 返回单例对象中的 Gson
     */
    public static Gson getGson() {
        return Holder.getInstance().gson;
    }

    /**
     * 构造函数
     */
    public JsonHelper() {
        // 初始化 gson
        gson = new GsonBuilder().create();
    }

    /**
     * gson
     */
    public final Gson gson;

    public static class Holder {
        /**
         * Built on the first getInstance or getGson call. Both return views of this one Gson with
         * default settings.
         */
        public static final JsonHelper INSTANCE = new JsonHelper();

        public static JsonHelper getInstance() {
            return INSTANCE;
        }
    }
}
