package com.macao.directorypicker;

/**
 * Replacement for the folder-picker library's settings (outside code that is not served here):
 * the extra keys of the picker's request and of its result.
 */
public class directoryPickerConfig {
    public static final String CREATE_NEW_DIRECTORY_WITH_THIS_NAME = "create_new_directory_with_this_name";
    public static final String ALLOW_READ_EXTERNAL_STORAGE = "allow_read_external_storage";
    public static final String ACTIVITY_CODE_REQUEST = "activity_code_request";
    /** The result's extra: the absolute path of the chosen folder. */
    public static final String CHOSEN_DIRECTORY = "chosen_directory";
}
