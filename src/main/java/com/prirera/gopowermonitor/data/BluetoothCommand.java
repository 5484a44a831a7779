/*
 * Base state for a queued Bluetooth operation: the operation name, taken from the four constants,
 * a count of failed attempts, and a block id.
 */
package com.prirera.gopowermonitor.data;

import java.util.UUID;

public class BluetoothCommand {
    public static final String READ_CHAR_COMMAND = "characteristic_read";
    public static final String READ_DESC_COMMAND = "descriptor_read";
    public static final String WRITE_CHAR_COMMAND = "characteristic_write";
    public static final String WRITE_DESC_COMMAND = "descriptor_write";

    private UUID blockId;
    String command;
    private int failedAttempts = 0;

    BluetoothCommand() {

    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }

    public int getFailedAttempts() {return failedAttempts;}

    public void addFailedAttempt() {failedAttempts++;}

    /**
     * Creates a random id on the first call and returns that same id afterwards; setBlockId lets
     * several commands share one id, and setting null makes the next call generate a new one.
     */
    public UUID getBlockId() {
        if (blockId == null) {
            blockId = UUID.randomUUID();
        }
        return blockId;
    }

    public void setBlockId(UUID blockId) {
        this.blockId = blockId;
    }

}
