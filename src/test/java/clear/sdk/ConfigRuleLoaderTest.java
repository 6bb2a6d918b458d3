/*
 * Checks the rule loader on Robolectric. The packaged encrypted rule asset, left undecoded, gives
 * no rules, and the private line parser keeps rule lines that lack their last optional fields.
 */
package clear.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ConfigRuleLoaderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theEncryptedRuleAssetStaysUndecodedAndYieldsNoRules() {
        ConfigRuleLoader loader = new ConfigRuleLoader(app);
        loader.loadRules(null);

        assertTrue(loader.getRuleItems().isEmpty());
        assertNull(loader.getRegRules());
        assertNull(loader.getEntries("com.example.app"));
        byte[] plain = "1;key;value".getBytes(StandardCharsets.UTF_8);
        // Plain bytes are not accepted as encrypted input: decrypt returns null for them.
        assertNull(StreamCrypto.decrypt(new ByteArrayInputStream(plain), StreamCrypto.getKey(app)));
    }

    @Test
    public void ruleLinesWithoutTheirLastOptionalFieldsAreKept() throws Exception {
        ConfigRuleLoader loader = new ConfigRuleLoader(app);
        // parseLines is private, so it is reached by reflection with its List and Set parameter
        // types.
        Method parseLines = ConfigRuleLoader.class.getDeclaredMethod("parseLines", List.class, Set.class);
        parseLines.setAccessible(true);
        Set<Integer> ids = new HashSet<Integer>();

        // a level without a text id, and a sub-rule without its text id
        parseLines.invoke(loader, Arrays.asList(
                "3;Reg;name;raw;text;-;1;9;extra;2",
                "4;pkg;group;text;1;9;extra;2",
                "5;pkg;header;text;1;9;extra;2",
                "20;Sub;raw;label;[k,text,1,9,extra,2];7"), ids);

        // Each line ends in 2, and each parsed entry is expected to have level 2: the rule under
        // "reg" and the package's group and header entries.
        assertEquals(2, loader.getRegRules().get("reg").get(0).level);
        assertEquals(2, loader.getGroupEntries("pkg").get(0).level);
        assertEquals(2, loader.getHeaderEntries("pkg").get(0).level);
        // The bracketed part of the sub-rule line gives one sub-rule, and its trailing 7 is
        // expected in the id set.
        assertEquals(1, loader.getRegRules().get("Sub").get(0).subRules.size());
        assertTrue(ids.contains(7));
    }
}
