/*
 * Keeps a map from device ID to a small map of string attributes ("type" and, optionally, "name")
 * in one Java-serialized file in the application's files directory. Every public method rereads
 * the whole file through openDeviceFile and caches nothing between calls. Methods that change the
 * map write all of it back through saveDeviceFile, which writes a temporary file and then renames
 * it over the real one. A device must be saved before it is named or its name is read, because
 * those methods expect its entry to exist.
 */
package com.prirera.gopowermonitor.device;

import com.prirera.gopowermonitor.GPApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class SavedDeviceManager
{
	/**
	 * Directory holding saved-devices.ser and its .tmp and .bad siblings, taken once from the
	 * application's getFilesDir.
	 */
	private File filesDirectory;

    public SavedDeviceManager(GPApplication application)
    {
        filesDirectory = application.getFilesDir();
    }

    /**
     * Returns an empty map when the file does not exist. Read or cast errors are printed, and an
     * unreadable file is moved aside to saved-devices.ser.bad, so that the next save, which starts
     * from the empty map returned here, doesn't overwrite it.
     */
    private HashMap<String, HashMap<String, String>> openDeviceFile()
    {
        HashMap<String, HashMap<String, String>> returnHash = new HashMap<String, HashMap<String, String>>();

        try
        {
            File file = new File(filesDirectory + "/saved-devices.ser");
            if (!file.exists())
            {
                return returnHash;
            }

            FileInputStream fis = new FileInputStream(file);
            try
            {
                ObjectInputStream ois = new ObjectInputStream(fis);
                // The cast checks only that the object is a HashMap, because generic key and value
                // types are erased at runtime; a map holding other element types passes here and
                // fails later, where its entries are used.
                returnHash =
                    (HashMap<String, HashMap<String, String>>)ois.readObject();
                ois.close();
            }
            finally
            {
                fis.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            new File(filesDirectory + "/saved-devices.ser").renameTo(new File(filesDirectory + "/saved-devices.ser.bad"));
        }

        return returnHash;
    }

    private void saveDeviceFile(HashMap<String, HashMap<String, String>> deviceHash)
    {
        try
        {
            File file = new File(filesDirectory + "/saved-devices.ser");
            // Writing to a separate file first means a failed or partial write leaves the previous
            // saved-devices.ser as it was.
            File tempFile = new File(filesDirectory + "/saved-devices.ser.tmp");
            FileOutputStream fos = new FileOutputStream(tempFile);
            try
            {
                ObjectOutputStream oos = new ObjectOutputStream(fos);
                oos.writeObject(deviceHash);
                oos.close();
            }
            finally
            {
                fos.close();
            }
            // A failed rename is turned into an IOException so the catch below prints it like any
            // other write error; callers get no sign that the save failed.
            if (!tempFile.renameTo(file))
            {
                throw new IOException("Could not replace saved device file");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Removing an unknown ID leaves the map unchanged, but the file is still rewritten.
     */
    public void removeDeviceWithDeviceId(String deviceId)
    {
        HashMap<String, HashMap<String, String>> deviceHash = openDeviceFile();
        deviceHash.remove(deviceId);
        saveDeviceFile(deviceHash);
    }

    Boolean hasSavedDeviceWithDeviceId(String deviceId)
    {
        return openDeviceFile().containsKey(deviceId);
    }

    /**
     * Any existing entry is replaced by a new map that holds only the type, so a name stored
     * earlier for this ID is dropped; callers therefore save first and name afterwards.
     */
    public void saveDeviceWithDeviceId(String deviceId, DeviceItem.DeviceType type)
    {
        HashMap<String, HashMap<String, String>> deviceHash = openDeviceFile();

        HashMap<String, String> deviceInfo = new HashMap<String, String>();
        if (type == DeviceItem.DeviceType.BM)
        {
            deviceInfo.put("type", "bm");
        }
        else if (type == DeviceItem.DeviceType.SC)
        {
            deviceInfo.put("type", "sc");
        }
        else if (type == DeviceItem.DeviceType.PRO)
        {
            deviceInfo.put("type", "pro");
        }
        else if (type == DeviceItem.DeviceType.RCV)
        {
            // RCV is stored as "rvc", and getAllSavedDevices maps "rvc" back to RCV, so the two
            // spellings must change together.
            deviceInfo.put("type", "rvc");
        }
        else if (type == DeviceItem.DeviceType.PWM)
        {
            deviceInfo.put("type", "pwm");
        }
        else if (type == DeviceItem.DeviceType.GPD)
        {
            deviceInfo.put("type", "gpd");
        }

        // A type outside these six, including null, stores an entry with no "type" key; the ID
        // then counts as saved, but getAllSavedDevices skips it.
        deviceHash.put(deviceId, deviceInfo);
        saveDeviceFile(deviceHash);
    }

    /**
     * Returns false for an unknown ID before looking up its entry, so unlike getDeviceName it
     * returns normally for IDs that were never saved; the file is read once for the check and
     * again for the lookup.
     */
    public Boolean isDeviceNamed(String deviceId)
    {
        if (!hasSavedDeviceWithDeviceId(deviceId))
        {
            return false;
        }

        HashMap<String, HashMap<String, String>> deviceHash = openDeviceFile();
        HashMap<String, String> device = deviceHash.get(deviceId);
        return device.containsKey("name");
    }

    /**
     * Precondition: the ID is already saved, or get returns null and the put throws a
     * NullPointerException. An existing name is overwritten.
     */
    public void nameDeviceWithDeviceId(String deviceId, String name)
    {
        HashMap<String, HashMap<String, String>> deviceHash = openDeviceFile();
        HashMap<String, String> device = deviceHash.get(deviceId);
        device.put("name", name);
        saveDeviceFile(deviceHash);
    }

    /**
     * Has the same precondition as nameDeviceWithDeviceId; a saved device with no name yields an
     * empty string rather than null.
     */
    public String getDeviceName(String deviceId)
    {
        HashMap<String, HashMap<String, String>> deviceHash = openDeviceFile();
        HashMap<String, String> device = deviceHash.get(deviceId);
        if (device.containsKey("name"))
        {
            return device.get("name");
        }
        else
        {
            return "";
        }
    }

    /**
     * Entries with no type, or with a type string other than the six below, are left out. The list
     * follows HashMap iteration order, not the order in which devices were saved.
     */
    public ArrayList<DeviceItem> getAllSavedDevices()
    {
        HashMap<String, HashMap<String, String>> deviceHash = openDeviceFile();
        ArrayList<DeviceItem> returnDevices = new ArrayList<DeviceItem>();
        for (String deviceId:deviceHash.keySet())
        {
            HashMap<String, String> deviceInfo = deviceHash.get(deviceId);
            if (!deviceInfo.containsKey("type"))
            {
                continue;
            }

            DeviceItem.DeviceType type;
            switch (deviceInfo.get("type"))
            {
                case "bm":
                    type = DeviceItem.DeviceType.BM;
                    break;
                case "gpd":
                    type = DeviceItem.DeviceType.GPD;
                    break;
                case "pro":
                    type = DeviceItem.DeviceType.PRO;
                    break;
                case "pwm":
                    type = DeviceItem.DeviceType.PWM;
                    break;
                case "sc":
                    type = DeviceItem.DeviceType.SC;
                    break;
                case "rvc":
                    type = DeviceItem.DeviceType.RCV;
                    break;
                default:
                    // Inside the loop, continue skips to the next device ID and drops this entry.
                    continue;
            }

            DeviceItem device = new DeviceItem(deviceId, type, 0);
            if (deviceInfo.containsKey("name"))
            {
                device.setDeviceName(deviceInfo.get("name"));
            }
            returnDevices.add(device);
        }

        return returnDevices;
    }
}
