package app.util2;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.security.keystore.KeyGenParameterSpec;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.core.view.WindowInsetsCompat;
import androidx.databinding.InverseBindingListener;

import com.valmeza.etas.views.OnPatternListener;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.button.MaterialButtonToggleGroup;


import app.telemetry.CodecUtil;
import report.ReportConfig;
import app.telemetry.StringUtils;


import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.net.URLEncoder;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.ECGenParameterSpec;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;


import org.json.JSONException;
import org.json.JSONObject;
import org.ixvelor.guard.ui.login.LoginViewModel;

import loginbinding.FragmentLoginByemailBindingImpl;

import cipher.CipherUtil;
import app.zenletra.IfaaCommonUtils;

public final class MultiPurposeHolder implements OnPatternListener, InverseBindingListener {
    public static MultiPurposeHolder instance = null;
    public Object data;
    public int type;

    public MultiPurposeHolder(int type) {
        this.type = type;
        if (type != 6) {
            switch (type) {
                case 14:
                    this.data = new ReportConfig();
                    return;
                case 15:
                    this.data = null;
                    return;
                case 16:
                    this.data = new LinkedHashMap();
                    return;
                default:
                    this.data = Executors.newCachedThreadPool(new NamedThreadFactory(0, this));
                    return;
            }
        }
        this.data = new WindowInsetsCompat.Builder();
    }

    public MultiPurposeHolder(WindowInsetsCompat insets) {
        this.type = 6;
        this.data = new WindowInsetsCompat.Builder(insets);
    }



    public final String encryptRequest(String id) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(CodecUtil.decodeText("LdGlk"), id);
            jSONObject.put(CodecUtil.decodeText("FZGl1"), "");
            jSONObject.put(CodecUtil.decodeText("AZGl1Mg"), "");
            jSONObject.put(CodecUtil.decodeText("EZGl1Mw"), "");
        } catch (Throwable th) {
            th.printStackTrace();
        }
        String json = jSONObject.toString();
        String result = null;
        if (!TextUtils.isEmpty(json)) {
            String sessionKey;
            try {
                KeyGenerator keyGenerator = KeyGenerator.getInstance(CodecUtil.decodeText("EQUVT"));
                keyGenerator.init(128, new SecureRandom());
                byte[] encoded = keyGenerator.generateKey().getEncoded();
                try {
                    sessionKey = CipherUtil.encode(encoded, encoded.length);
                } catch (IOException unused) {
                    sessionKey = null;
                }
            } catch (Throwable th2) {
                sessionKey = null;
            }
            if (!TextUtils.isEmpty(sessionKey)) {
                byte[] xxteaTransform = IfaaCommonUtils.xxteaTransform((json + "\u0000").getBytes(), sessionKey.getBytes());
                String encodedData;
                try {
                    encodedData = CipherUtil.encode(xxteaTransform, xxteaTransform.length);
                } catch (IOException unused) {
                    encodedData = null;
                }
                if (!TextUtils.isEmpty(encodedData)) {
                    try {
                        PublicKey parsePublicKey = StringUtils.parsePublicKey(((ReportConfig) this.data).getPublicKey());
                        byte[] bytes = sessionKey.getBytes("utf-8");
                        byte[] encryptedKey = null;
                        try {
                            Cipher cipher = Cipher.getInstance(CodecUtil.decodeText("CUlNBL0VDQi9QS0NTMVBhZGRpbmc"));
                            cipher.init(1, parsePublicKey);
                            encryptedKey = cipher.doFinal(bytes);
                        } catch (Throwable th3) {
                            encryptedKey = null;
                        }
                        try {
                            result = CipherUtil.encode(encryptedKey, encryptedKey.length);
                        } catch (IOException unused2) {
                        }
                        result = CodecUtil.decodeText("Fa2V5PQ") + URLEncoder.encode(result) + CodecUtil.decodeText("SJmRhdGE9") + URLEncoder.encode(encodedData);
                    } catch (Throwable th4) {
                        th4.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    public final HashMap buildInitParams() {
        synchronized ((ReportConfig) this.data) {
            if (!ReportConfig.initialized) {
                ReportConfig.initialized = true;
                HashMap hashMap = new HashMap();
                hashMap.put(CodecUtil.decodeText("FZW50"), CodecUtil.decodeText("FMg"));
                String decodeText = CodecUtil.decodeText("SY2hhbm5lbD0");
                String appId = ReportConfig.appId;
                String decodeText2 = CodecUtil.decodeText("SJmRpdj0");
                String userId = ReportConfig.userId;
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(appId);
                stringBuffer.append(userId);
                stringBuffer.append(CodecUtil.decodeText("FQA"));
                stringBuffer.append(ReportConfig.secret);
                String digest = StringUtils.md5Hex(stringBuffer.toString());
                StringBuilder builder = new StringBuilder();
                builder.append(decodeText);
                builder.append(appId);
                builder.append(decodeText2);
                builder.append(userId);
                String query = builder.toString() + CodecUtil.decodeText("FJnNpZ249") + digest.toUpperCase(Locale.US) + CodecUtil.decodeText("SJm91dHB1dD1qc29u");
                byte[] xxteaTransform = IfaaCommonUtils.xxteaTransform((query + "\u0000").getBytes(), ReportConfig.aesKey.getBytes());
                String encoded = null;
                try {
                    encoded = CipherUtil.encode(xxteaTransform, xxteaTransform.length);
                } catch (IOException unused) {
                }
                hashMap.put(CodecUtil.decodeText("FaW4"), encoded);
                hashMap.put(CodecUtil.decodeText("Sa2V5dA"), ReportConfig.sessionToken);
                return hashMap;
            }
            return null;
        }
    }

    public final long readUnsignedInt() {
        return ((ByteBuffer) this.data).getInt() & 4294967295L;
    }

    public final void skip(int count) {
        ByteBuffer byteBuffer = (ByteBuffer) this.data;
        ((Buffer) byteBuffer).position(byteBuffer.position() + count);
    }

    public MultiPurposeHolder(SwipeDismissBehavior swipeDismissBehavior) {
        this.type = 12;
        swipeDismissBehavior.getClass();
        swipeDismissBehavior.setStartAlphaSwipeDistance(0.1f);
        swipeDismissBehavior.setEndAlphaSwipeDistance(0.6f);
        swipeDismissBehavior.setSwipeDirection(0);
    }

    public MultiPurposeHolder(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public MultiPurposeHolder(ByteBuffer byteBuffer) {
        this.type = 8;
        this.data = byteBuffer;
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
    }

    public MultiPurposeHolder(MaterialButtonToggleGroup materialButtonToggleGroup) {
        this(11, materialButtonToggleGroup);
    }

    @Override
    public final void onChange() {
        String text = ((FragmentLoginByemailBindingImpl) this.data).emailEdit.getText().toString();
        LoginViewModel loginViewModel = ((FragmentLoginByemailBindingImpl) this.data).viewModel;
        if ((loginViewModel != null) && (loginViewModel.resetResult != null)) {
            loginViewModel.resetResult.setValue(text);
        }
    }
}
