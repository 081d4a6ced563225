/*
 * Keeps eight named configuration maps in memory, each loaded at construction from a file of that
 * name in a pos_b folder under external storage. getConfigValue reads through the static instance.
 * setConfigValue changes a map and, when the value really changed, queues a save of that whole map
 * on the shared single-thread executor through dispatch and saveConfig. Each file holds one
 * serialized HashMap of strings; a missing or unreadable file becomes an empty map.
 * saveToPrintouts writes a text file into a separate printouts folder.
 */
package app.format;

import android.os.Environment;

import app.callback.ArrayCallback;

import com.galmelor.poslib.PosApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.channels.Channels;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public final class ConfigStore implements ArrayCallback {
    /**
     * The app's external files directory, or the external storage root when that directory is not
     * available.
     */
    public final String storageDir;
    /**
     * Maps each config file name to its own map of string keys to string values; the outer map is
     * also the lock for reads and writes.
     */
    public final HashMap configs;
    public static ConfigStore instance;
    public final PosApplication context;

    static {
        new LinkedList<>();
    }

    /**
     * configKey must be one of the eight names loaded in the constructor, since any other name has
     * no map to read from; a key with no entry gives null.
     */
    public static String getConfigValue(String configKey, String key) {
        ConfigStore store = instance;
        synchronized (store.configs)
        {
            return (String) ((HashMap) store.configs.get(configKey)).get(key);
        }
    }

    /**
     * A change is recorded only when the old and new values differ, so putting an equal value does
     * not write a file. A null value removes the key. An unknown configKey changes nothing.
     */
    public void setConfigValue(String configKey, String key, String value) {
        boolean changed = false;
        HashMap config;
        synchronized (configs)
        {
            config = (HashMap) configs.get(configKey);
            if (config != null)
            {
                String oldValue = (String)config.get(key);
                if (((oldValue != null) && (!oldValue.equals(value))) || ((value != null) && (!value.equals(oldValue))))
                {
                    changed = true;
                    if (value == null)
                    {
                        config.remove(key);
                    }
                    else
                    {
                        config.put(key,value);
                    }
                }
            }
        }
        if (changed) {
            // Saving runs on the executor, outside the lock, so callers do not wait for disk
            // writes.
            AppUtils.executor.execute(() -> dispatch(configKey));
        }
    }

    public ConfigStore(PosApplication context) {
        File externalFilesDir = context.getExternalFilesDir(null);
        storageDir = (externalFilesDir != null ?
                externalFilesDir :
                Environment.getExternalStorageDirectory()).getPath();
        this.context = context;

        configs = new HashMap();

        configs.put("config.ini", readConfigFile(getConfigPath("config.ini")));
        configs.put("config_kiosk_mode.ini", readConfigFile(getConfigPath("config_kiosk_mode.ini")));
        configs.put("config_emenu.ini", readConfigFile(getConfigPath("config_emenu.ini")));
        configs.put("config_kds.ini", readConfigFile(getConfigPath("config_kds.ini")));
        configs.put("config_devices.ini", readConfigFile(getConfigPath("config_devices.ini")));
        configs.put("config_reports.ini", readConfigFile(getConfigPath("config_reports.ini")));
        configs.put("config_terminal.ini", readConfigFile(getConfigPath("config_terminal.ini")));
        configs.put("config_settings.ini", readConfigFile(getConfigPath("config_settings.ini")));
    }

    public String getConfigPath(String key) {
        return getBaseDir() + File.separator + key;
    }

    public String getPrintoutsDir() {
        return context.getExternalFilesDir(null) + File.separator + "pos_printouts";
    }

    public String getBaseDir() {
        return storageDir + File.separator + "pos_b";
    }

    /**
     * The stream refuses any class except HashMap and String; another class raises
     * InvalidClassException, which like a missing file or any other failure yields an empty map.
     */
    public static HashMap readConfigFile(String path) {
        HashMap config;
        try {

            FileInputStream fis = new FileInputStream(path);
            ObjectInputStream ois = new ObjectInputStream(fis) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    String name = desc.getName();
                    if (!HashMap.class.getName().equals(name) && !String.class.getName().equals(name)) {
                        throw new InvalidClassException(name, "unexpected class in config file");
                    }
                    return super.resolveClass(desc);
                }
            };
            config = (HashMap) ois.readObject();
            ois.close();
            fis.close();
        } catch (Exception ex) {
            ex.toString();
            config = new HashMap();
            return config;
        }
        return config;
    }



    /**
     * Called from the executor with the config file name as the first argument.
     */
    @Override
    public void dispatch(Object... configKey) {
        saveConfig((String) configKey[0]);
    }

    /**
     * Creates the base folder and the file if needed, then writes the current map and syncs it to
     * disk. Any failure is dropped, so the file stays as it was.
     */
    private void saveConfig(String key) {
        try {
            File f = new File(getBaseDir());
            if (!(f.isDirectory()) && (!(f.mkdirs()))) {
                throw new IOException("unable to create dir " + f.getAbsolutePath());
            }
            String configPath = getConfigPath(key);
            f = new File(configPath);
            if ((!(f.isFile())) && (!(f.createNewFile()))) {
                return;
            }
            FileOutputStream fos = new FileOutputStream(configPath);

            ObjectOutputStream oos = new ObjectOutputStream(fos);
            HashMap config;
            synchronized (this) {
                synchronized (configs) {
                    config = (HashMap) configs.get(key);
                }
            }
            // reset and writeUnshared make the map be written out in full rather than as a
            // back-reference to an object this stream already wrote.
            oos.reset();
            oos.writeUnshared(config);

            oos.flush();
            // Forces the bytes to storage before closing, so a power loss after this point does
            // not lose the save.
            fos.getFD().sync();
            oos.close();
            fos.close();

        } catch (Exception ex) {
            ex.toString();
            return;
        }
    }

    /**
     * Writes value as UTF-8 into a file named key in the printouts folder; a null value leaves an
     * empty file.
     */
    public static void saveToPrintouts(String value, String key) throws IOException {
        File d = new File(instance.getPrintoutsDir());
        if (!(d.isDirectory()) && (!(d.mkdirs()))) {
            throw new IOException("unable to create dir " + d.getAbsolutePath());
        }
        Path path = new File(instance.getPrintoutsDir(), key).toPath();
        OpenOption[] openOptions = new OpenOption[0];
        LinkOption[] linkOptions = new LinkOption[0];
        // a new file gets its missing parent directories first
        if (linkOptions != null ? !Files.exists(path, linkOptions) : !Files.exists(path)) {
            LinkOption linkOption = linkOptions != null && linkOptions.length > 0 ? linkOptions[0] : null;
            Path parent = path.getParent();
            // A symlinked parent is followed to its target before checking whether that directory
            // exists.
            if (linkOption != LinkOption.NOFOLLOW_LINKS && parent != null && Files.isSymbolicLink(parent)) {
                parent = Files.readSymbolicLink(parent);
            }
            if (parent != null && (linkOption == null ? !Files.exists(parent) : !Files.exists(parent, linkOption))) {
                Files.createDirectories(parent);
            }
        }
        // Both option arrays are empty here, so Files.newOutputStream uses its defaults: create
        // the file if missing, truncate an existing one, and write.
        List<OpenOption> options = new ArrayList<>(Arrays.asList(openOptions == null ? new OpenOption[0] : openOptions));
        options.addAll(Arrays.asList(linkOptions));
        try (OutputStream stream = Files.newOutputStream(path, options.toArray(new OpenOption[0]))) {
            if (value != null) {
                Channels.newChannel(stream).write(Charset.forName("UTF-8").encode(value));
            }
        }
    }
}
