/*
 * Runs JavaScript through QuickJS with a set of native callbacks, behind a lazily created
 * singleton that keeps a LiveHost. init builds the single instance under double-checked locking
 * and, while the static config is still null, queues an IndexTask on TaskExecutor. runScript
 * creates a fresh runtime and context on each call and registers the callbacks through
 * bindFunctions. It attaches a LogCollector for console output, evaluates the script, turns the
 * value into a string and closes both native objects before returning. cache and config are
 * static, so every caller in the process shares them.
 */
package app.bridge;

import app.live.IndexTask;
import app.live.ViewHelper;

import app.live.track.ObfuscationHelpers;
import app.live.track.SafeCallHelper;

import app.executors.TaskExecutor;

import com.github.tvbox.osc.base.FlagGateA;
import com.github.tvbox.osc.base.LiveHost;
import com.github.tvbox.osc.base.WidgetHelper;
import com.github.tvbox.osc.base.UiCompatHelper;
import com.github.tvbox.osc.base.ObjectCallHelper;
import com.github.tvbox.osc.ui.activity.LiveUtils;
import com.github.tvbox.osc.ui.tv.CustomView.CastHelper;
import com.quickjs.JSFunction;
import com.quickjs.JSObject;
import com.quickjs.ResultType;
import com.quickjs.QuickJS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public final class ExpiryStore {
   /**
    * One table holds every name used below, and each decode call reads it with an offset and a
    * count. The offsets chain, so each range starts where the previous one ends: 0 with 7 gives 7,
    * then 7 with 3 gives 10, and so on up to 219 with 1. Inserting or removing entries means
    * shifting every later offset.
    */
   public static final short[] encodedStrings = new short[]{2109, 2090, 2110, 2106, 2090, 2108, 2107, 2453, 2455, 2438, 3168, 3199, 3171,
         3172, 2162, 2171, 2090, 2895, 2905, 2888, 2943, 2909, 2911, 2900, 2905, 460, 462, 479, 488, 458, 456, 451,
         462, 1412, 1414, 1431, 1458, 1430, 1414, 1425, 1434, 1740, 1735, 1738, 1734, 1741, 1740, 1771, 1736, 1754,
         1740, 1695, 1693, 515, 514, 516, 520, 515, 514, 549, 518, 532, 514, 593, 595, 2472, 2482, 2435, 2464, 2482,
         2468, 2551, 2549, 2069, 2062, 2055, 2135, 2922, 2933, 2912, 2923, 2934, 2934, 2921, 2880, 2923, 2918, 2935,
         2940, 2933, 2929, 2993, 2990, 3003, 2992, 2989, 2989, 2994, 2970, 3003, 3005, 2988, 2983, 2990, 2986, 1760,
         1786, 1731, 1786, 1766, 1767, 1734, 1771, 1763, 1772, 1770, 1789, 2206, 2180, 2237, 2180, 2200, 2201, 2230,
         2181, 2181, 2198, 2190, 1938, 1936, 1921, 1981, 1936, 1940, 1937, 1936, 1927, 1926, 549, 514, 537, 665, 642,
         697, 644, 640, 648, 670, 665, 652, 640, 669, 879, 884, 863, 890, 879, 894, 1172, 1181, 1152, 1183, 1171,
         1158, 1206, 1171, 1158, 1175, 1190, 1179, 1183, 1175, 2040, 2019, 2026, 1977, 1982, 1981, 3167, 3140, 3149,
         3097, 3101, 3102, 1993, 2008, 1935, 2047, 2014, 2008, 1993, 1986, 1995, 1999, 387, 402, 453, 436, 415, 402,
         387, 392, 385, 389, 3151, 3165, 3162, 3147, 3159, 3163, 3155, 3165, 3148, 2187, 2197, 2265, 2540, 2472,
         2481, 2797};
   public static final HashMap cache = new HashMap<>();
   /**
    * init reads this only to decide whether to queue IndexTask(2); null means it has not been
    * filled yet.
    */
   public static JSONObject config;
   /**
    * Must stay volatile for the double-checked locking in init, so a thread that sees a non-null
    * instance also sees its host already set.
    */
   public static volatile ExpiryStore instance = null;
   public LiveHost host;

   /**
    * Only the first call that finds instance null creates the store; later calls, even with a
    * different host, change nothing and keep the first host.
    */
   public static void init(LiveHost host) {
      if (instance == null) {
         synchronized(ExpiryStore.class) {
            if (instance == null) {
               ExpiryStore store = new ExpiryStore();
               store.host = host;
               // The check runs inside the lock, so the task is queued at most once, from the call
               // that creates the instance.
               if (config == null) {
                  TaskExecutor.execute(new IndexTask(2));
               }

               // Published last, after host is set and the task queued, so the unlocked null check
               // never returns a half-built store.
               instance = store;
            }
         }
      }

   }

   // Registers the native callbacks on one JS object and exposes that object in the context.
   public static void bindFunctions(JsContext context) {
      // Each set returns a JSObject that the next set is called on, so bridge and chained take
      // turns holding the latest result of the chain.
      JSObject bridge = new JSObject(context);
      JSFunction function = new JSFunction(context, CatchupUtils.HTTP_REQUEST);
      JSObject chained = bridge.set(ViewHelper.decode(encodedStrings, 0, 7, 2127), function);
      function = new JSFunction(context, CatchupUtils.HTTP_GET);
      bridge = chained.set(ObfuscationHelpers.decode(encodedStrings, 7, 3, 2546), function);
      function = new JSFunction(context, CatchupUtils.HTTP_POST);
      chained = bridge.set(FlagGateA.decode(encodedStrings, 10, 4, 3088), function);
      function = new JSFunction(context, CatchupUtils.HASH_HEX_B);
      bridge = chained.set(SafeCallHelper.decode(encodedStrings, 14, 3, 2079), function);
      function = new JSFunction(context, CatchupUtils.PUT_CACHE);
      chained = bridge.set(FlagGateA.decode(encodedStrings, 17, 8, 2876), function);
      function = new JSFunction(context, CatchupUtils.GET_CACHE);
      bridge = chained.set(ObjectCallHelper.decode(encodedStrings, 25, 8, 427), function);
      function = new JSFunction(context, CatchupUtils.QUERY_PARAMETER);
      chained = bridge.set(SafeCallHelper.decode(encodedStrings, 33, 8, 1507), function);
      function = new JSFunction(context, CatchupUtils.BASE64_ENCODE);
      bridge = chained.set(WidgetHelper.decode(encodedStrings, 41, 12, 1705), function);
      function = new JSFunction(context, CatchupUtils.BASE64_DECODE);
      chained = bridge.set(ObfuscationHelpers.decode(encodedStrings, 53, 12, 615), function);
      function = new JSFunction(context, CatchupUtils.IS_BASE64);
      bridge = chained.set(LiveUtils.decode(encodedStrings, 65, 8, 2497), function);
      function = new JSFunction(context, CatchupUtils.DIGEST_STRING);
      chained = bridge.set(CastHelper.decode(encodedStrings, 73, 4, 2150), function);
      function = new JSFunction(context, CatchupUtils.AES_ENCRYPT);
      bridge = chained.set(UiCompatHelper.decode(encodedStrings, 77, 14, 2821), function);
      function = new JSFunction(context, CatchupUtils.AES_DECRYPT);
      chained = bridge.set(CastHelper.decode(encodedStrings, 91, 14, 3038), function);
      function = new JSFunction(context, CatchupUtils.IS_JSON_OBJECT);
      bridge = chained.set(UiCompatHelper.decode(encodedStrings, 105, 12, 1673), function);
      function = new JSFunction(context, CatchupUtils.IS_JSON_ARRAY);
      chained = bridge.set(ViewHelper.decode(encodedStrings, 117, 11, 2295), function);
      function = new JSFunction(context, CatchupUtils.HTTP_FETCH);
      bridge = chained.set(WidgetHelper.decode(encodedStrings, 128, 10, 2037), function);
      function = new JSFunction(context, CatchupUtils.PARSE_URL);
      chained = bridge.set(LiveUtils.decode(encodedStrings, 138, 3, 624), function);
      function = new JSFunction(context, CatchupUtils.PARSE_DATE);
      bridge = chained.set(UiCompatHelper.decode(encodedStrings, 141, 11, 749), function);
      function = new JSFunction(context, CatchupUtils.FORMAT_DATE);
      chained = bridge.set(UiCompatHelper.decode(encodedStrings, 152, 6, 795), function);
      function = new JSFunction(context, CatchupUtils.SHIFT_DATE);
      bridge = chained.set(SafeCallHelper.decode(encodedStrings, 158, 14, 1266), function);
      function = new JSFunction(context, CatchupUtils.HASH_HEX_A);
      chained = bridge.set(ObfuscationHelpers.decode(encodedStrings, 172, 6, 1931), function);
      function = new JSFunction(context, CatchupUtils.HASH_STRING);
      bridge = chained.set(UiCompatHelper.decode(encodedStrings, 178, 6, 3116), function);
      function = new JSFunction(context, CatchupUtils.RC4_CRYPT);
      chained = bridge.set(LiveUtils.decode(encodedStrings, 184, 10, 1979), function);
      function = new JSFunction(context, CatchupUtils.RC4_CRYPT_RAW);
      bridge = chained.set(CastHelper.decode(encodedStrings, 194, 10, 497), function);
      function = new JSFunction(context, CatchupUtils.WEB_SOCKETS);
      chained = bridge.set(WidgetHelper.decode(encodedStrings, 204, 9, 3128), function);
      // The last object of the chain is stored as a global in the context under a decoded name,
      // and scripts reach every callback through it.
      context.set(UiCompatHelper.decode(encodedStrings, 213, 3, 2272), chained);
   }

   // Runs the script in a fresh runtime; with withLogs the collected console lines are put in front of the result.
   public final String runScript(String script, String name, boolean withLogs) {
      // Filled by the LogCollector during evaluate and read only after the runtime is closed.
      ArrayList logs = new ArrayList();
      JsContext context = null;
      QuickJS runtime = null;
      String result;
      try {
         runtime = QuickJS.createRuntime();
         context = new JsContext(this, runtime);
         bindFunctions(context);
         context.setConsole(new LogCollector(logs));
         String cacheDir = LocalLiveLoader.cacheDirPath;
         // The decoded suffix is appended to the caller's name, and the result is passed as the
         // source name for evaluate.
         String scriptName = name + ObfuscationHelpers.decode(encodedStrings, 216, 3, 2498);
         Object value = context.evaluate(ResultType.UNKNOWN, script, scriptName);
         // Only a value whose class is exactly JSObject is serialized as JSON. Any other value is
         // cast to String, so a number or boolean result throws ClassCastException, and the catch
         // below closes the native objects and rethrows it.
         if (value.getClass() == JSObject.class) {
            result = ((JSObject)value).toJSONObject().toString();
         } else {
            result = (String)value;
         }
      } catch (Throwable e) {
         if (context != null) {
            context.close();
         }

         if (runtime != null) {
            runtime.close();
         }

         throw e;
      }

      // On success the same close order is used outside the try, so neither object outlives this
      // call.
      context.close();
      runtime.close();
      // Example: with logs a and b, separator S and result R, the output is a S b S R. With no
      // logs, joined stays empty and the output is S followed by R, so the separator is always
      // added.
      if (withLogs) {
         StringBuilder output = new StringBuilder();
         StringBuilder joined = new StringBuilder();
         Iterator iterator = logs.iterator();
         boolean hasNext = iterator.hasNext();
         String separator = ObjectCallHelper.decode(encodedStrings, 219, 1, 2791);
         if (hasNext) {
            while(true) {
               joined.append((CharSequence)iterator.next());
               if (!iterator.hasNext()) {
                  break;
               }

               joined.append((CharSequence)separator);
            }
         }

         output.append(joined.toString());
         output.append(separator);
         output.append(result);
         result = output.toString();
      }

      return result;
   }
}
