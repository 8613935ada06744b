package app.pdf;

import io.reactivex.ObservableEmitter;

import java.io.File;

import li.yapp.sdk.fragment.YLPDFFragment;
import li.yapp.sdk.util.YLNetworkUtil;

import app.util.StringHelper;

public final class PdfDownloadEmitter implements YLNetworkUtil.OnDownloadPDF {
    public final YLPDFFragment fragment;
    public final ObservableEmitter<String> emitter;

    public PdfDownloadEmitter(YLPDFFragment fragment, ObservableEmitter<String> emitter) {
        this.fragment = fragment;
        this.emitter = emitter;
    }

    @Override
    public void onDownload(File pdfFile) {
        // Set before emitting so subscribers can already read the fragment's file.
        fragment.pdfFile = pdfFile;

        String path = StringHelper.newBuilder("file://").append(pdfFile.getPath()).toString();

        emitter.onNext(path); // success event
    }
}
