/*
 * Reacts to the multi-select topbar by setting the fragment's loadState and starting the matching
 * action. loadState is later captured as ActivityResultTask.mode, and MessageHandler treats 3 as a
 * move that deletes the originals. Select all and deselect all change the selection fields and
 * reload the grid.
 */
package com.bradera.fragment;

import android.os.Bundle;

import com.bradera.customview.TopbarMultiSelectCallback;
import com.bradera.dialog.DialogFactory;

import java.util.ArrayList;

/**
 * Multi-select callbacks of the gallery main view.
 */
final class GalleryMainCallbacks implements TopbarMultiSelectCallback
{

    final GalleryViewAllFragment fragment;

    GalleryMainCallbacks(GalleryViewAllFragment fragment1)
    {
      fragment = fragment1;
    }

    @Override
    public final void onOpen()
    {
      // The dialog opens only when records are selected; with none, loadState is left unchanged.
      if(fragment.records != null && fragment.records.size() > 0)
      {
        fragment.loadState = 2;
        Bundle bundle = new Bundle();
        bundle.putString("tag", "GalleryMainView");
        DialogFactory.showDialog(28, bundle, fragment.getActivity().getSupportFragmentManager(), fragment,fragment.activity);
      }
    }

    @Override
    public final void onClose()
    {
      // Mode 3 marks the directory pick as a move; onReset's mode 1 leads to a plain copy.
      fragment.loadState = 3;
      GalleryViewAllFragment.pickTargetDirectory(fragment);
    }

    @Override
    public final void onReset()
    {
      fragment.loadState = 1;
      GalleryViewAllFragment.pickTargetDirectory(fragment);
    }

    @Override
    public final void onSelectAll()
    {
        // Select all sets an empty, non-null selectedKeys list and dataLoaded true before
        // reloading; records is not touched.
        fragment.selectedKeys = new ArrayList();
        fragment.dataLoaded  = true;
        fragment.reloadGallery();
    }

    @Override
    public final void onDeselectAll()
    {
      if(fragment.selectedKeys != null)
      {
        fragment.selectedKeys.clear();
        fragment.selectedKeys = null;
      }
      if(fragment.records != null) {
        fragment.records.clear();
      }
      fragment.dataLoaded = false;
      fragment.reloadGallery();
    }
}
