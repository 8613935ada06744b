package app.pdf;

import io.reactivex.ObservableEmitter;
import io.reactivex.internal.operators.observable.ObservableCreate;

import java.io.File;

import li.yapp.sdk.fragment.YLPDFFragment$6$1;
import li.yapp.sdk.util.YLNetworkUtil;

import app.util.ErrorLogger;

public final class PdfDownloadEmitter implements YLNetworkUtil.OnDownloadPDF {
    public final YLPDFFragment$6$1 fragment;
    public final ObservableEmitter emitter;

    public PdfDownloadEmitter(YLPDFFragment$6$1 fragment, ObservableEmitter emitter) {
        this.fragment = fragment;
        this.emitter = emitter;
    }

    @Override
    public void onDownload(File pdfFile) {
        fragment.parent.this$0.pdfFile = pdfFile;

        String path = ErrorLogger.newBuilder("file://").append(pdfFile.getPath()).toString();

        ((ObservableCreate.CreateEmitter) emitter).onNext(path); // success event
    }
}
