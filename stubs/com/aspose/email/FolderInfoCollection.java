/* Replacement for an outside mail library's folder list: the subfolders of a FolderInfo. */
package com.aspose.email;

import java.util.ArrayList;

public class FolderInfoCollection extends ArrayList<FolderInfo> {
}
