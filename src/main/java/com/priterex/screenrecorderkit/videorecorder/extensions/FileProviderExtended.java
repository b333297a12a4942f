/*
 * Subclasses FileProvider and adds no members, so it behaves exactly as FileProvider.
 */
package com.priterex.screenrecorderkit.videorecorder.extensions;

import androidx.core.content.FileProvider;

public class FileProviderExtended extends FileProvider {


}
