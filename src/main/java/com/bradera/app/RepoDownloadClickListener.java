/*
 * Starts the download of the repo shown on RepoDownloadView once the service is bound. The "SVG"
 * operation uses requestBySlink with the repo name, and "THEME" uses downloadTheme with the repo
 * name, title and package name. The screen then finishes with result code 1, and clicks made while
 * unbound do nothing.
 */
package com.bradera.app;

import android.view.View;

final class RepoDownloadClickListener
    implements android.view.View.OnClickListener
{

	final RepoDownloadView view;

    RepoDownloadClickListener(RepoDownloadView iView)
    {
        super();
        this.view = iView;
    }

    @Override
    public final void onClick(View v)
    {
        if(this.view.serviceBound == true)
        {
            if(this.view.operation.compareTo("SVG") == 0)
                this.view.service.requestBySlink(this.view.repoName, null, null, 0, null, null);
            else
            if(this.view.operation.compareTo("THEME") == 0)
            {
                String name = (new StringBuilder("mrepo:")).append(this.view.repoName).append(" title:").append(this.view.title).toString();
                this.view.service.downloadTheme(this.view.repoName, this.view, "theme", this.view.title, this.view.packageName);
            }
            this.view.setResult(1);
            this.view.finish();
        }
    }
}
