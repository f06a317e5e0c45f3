/*
 * Checks under Robolectric that the app's manifest and packaged resources load as expected:
 * manifest identity, every generated resource id, the splash theme's attributes, runtime settings
 * and the raw sounds. All tests share app and res, taken from the one Robolectric application, and
 * the theme test uses resolve.
 */
package cl.sytador.preventa.movil;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.util.TypedValue;
import java.io.BufferedInputStream;
import java.lang.reflect.Field;
import javax.sound.sampled.AudioSystem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final Resources res = app.getResources();

  @Test
  public void appLoadsFromItsManifest() throws Exception {
    ApplicationInfo info = app.getApplicationInfo();
    assertEquals("cl.sytador.preventa.movil", app.getPackageName());
    assertEquals("Preventa Movil", info.loadLabel(app.getPackageManager()).toString());
    assertEquals(R.mipmap.ic_launcher, info.icon);
    // The round icon id is read by reflection, with getField and getInt on info.
    assertEquals(R.mipmap.ic_launcher_round, ApplicationInfo.class.getField("roundIconRes").getInt(info));
    assertEquals(R.style.AppTheme, info.theme);
  }

  @Test
  public void everyIdResolvesToItsTypeAndName() throws Exception {
    int count = 0;
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getFields()) {
        // R's fields are static ints, so getInt takes a null instance.
        int id = field.getInt(null);
        assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
        // Dots in resource names become underscores in R field names, so Theme.App.SplashScreen
        // matches the field Theme_App_SplashScreen.
        assertEquals(field.getName(), res.getResourceEntryName(id).replace('.', '_'));
        count++;
      }
    }
    // Counts fields across all R inner classes, so adding or removing any resource breaks this.
    assertEquals(55, count);
  }

  @Test
  public void themesApply() {
    Resources.Theme theme = res.newTheme();
    // Passing true lets the style overwrite attributes already set on the theme.
    theme.applyStyle(R.style.Theme_App_SplashScreen, true);
    assertEquals(0xff023c69, resolve(theme, android.R.attr.colorPrimary).data);
    assertEquals(R.drawable.rn_edit_text_material, resolve(theme, android.R.attr.editTextBackground).resourceId);
    assertEquals(R.color.splashscreen_background, resolve(theme, android.R.attr.windowBackground).resourceId);
  }

  @Test
  public void runtimeSettingsAreThere() {
    assertEquals("1.0.0", res.getString(R.string.expo_runtime_version));
    assertEquals("light", res.getString(R.string.expo_system_ui_user_interface_style));
    assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
  }

  @Test
  public void soundsOpenAsAudio() throws Exception {
    for (int id : new int[] {R.raw.assets_sonidos_error, R.raw.assets_sonidos_pip}) {
      // The stream is buffered because getAudioInputStream needs mark and reset to detect the
      // format.
      BufferedInputStream in = new BufferedInputStream(res.openRawResource(id));
      assertEquals(8000f, AudioSystem.getAudioInputStream(in).getFormat().getSampleRate(), 0f);
    }
  }

  private static TypedValue resolve(Resources.Theme theme, int attr) {
    TypedValue value = new TypedValue();
    // Passing true follows references, so resourceId names the final resource.
    theme.resolveAttribute(attr, value, true);
    return value;
  }
}
