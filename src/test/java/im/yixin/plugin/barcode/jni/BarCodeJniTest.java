package im.yixin.plugin.barcode.jni;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Without the device's native barcode library the Java side loads and decodes nothing. */
@RunWith(RobolectricTestRunner.class)
public class BarCodeJniTest {

	@Test
	public void withoutTheNativeLibraryDecodeAnswersNull() {
		BarCodeJni.CreateBarCodeLibJava();
		assertNull(BarCodeJni.DecodeJava(new byte[16], 16, 4, 4, true, new int[] {0, 0, 4, 4}));
		BarCodeJni.DestroyBarCodeLibJava();
	}
}
