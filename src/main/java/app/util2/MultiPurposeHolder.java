package app.util2;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.security.keystore.KeyGenParameterSpec;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.b0_2;
import androidx.appcompat.widget.g2_2;
import androidx.appcompat.widget.i3_2;
import androidx.appcompat.widget.k1_2;
import androidx.appcompat.widget.p_2;
import androidx.appcompat.widget.t3_2;
import androidx.databinding.g_2;
import androidx.databinding.j_2;
import androidx.databinding.q_2;
import androidx.databinding.r_2;
import androidx.lifecycle.g0_2;
import androidx.lifecycle.w_2;

import com.valmeza.etas.views.m_2;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.button.MaterialButtonToggleGroup;

import delegate.WindowCallbackHolder;

import app.telemetry.CodecUtil;
import report.ConfigStore;
import report.HashCheck;
import app.telemetry.PreferenceTarget;
import report.ReportConfig;
import app.telemetry.StringUtils;

import menu.DelayedTask;
import menu.MenuCallback;
import menu.MenuDispatcher;
import menu.MenuEntry;
import menu.MenuKey;

import viewcompat.ImplSource;
import viewcompat.LegacyImpl;
import viewcompat.ModernImpl;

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

import kotlin.text.f_2;

import kotlinx.coroutines.z_2;

import org.json.JSONException;
import org.json.JSONObject;
import org.ixvelor.guard.ui.login.LoginViewModel;

import loginbinding.FragmentLoginByemailBindingImpl;

import result.ByteCursor;
import auth.AuthException;
import auth.request.RequestMessage;
import app.tlv.TlvNode;
import constants.TlvTag;
import constants.KeyType;
import device.DeviceInfo;
import algorithm.SignatureAlgorithm;
import encoding.BytesEncoder;
import app.keystore.KeyStoreUtil;
import cipher.CipherUtil;
import app.zenletra.IfaaCommonUtils;
import registration.RegistrationHandler;
import callback.ActionCallback;

public final class MultiPurposeHolder implements k1_2, t3_2, g2_2, p_2, j_2, m_2, ActionCallback, g_2 {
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
        if (Build.VERSION.SDK_INT >= 30) {
            this.data = new ModernImpl();
        } else {
            this.data = new LegacyImpl();
        }
    }

    public MultiPurposeHolder(ImplSource implSource) {
        this.type = 6;
        if (Build.VERSION.SDK_INT >= 30) {
            this.data = new ModernImpl(implSource);
        } else {
            this.data = new LegacyImpl(implSource);
        }
    }

    public static String saveToken(Context context, String response) {
        String token;
        String decodeText = CodecUtil.decodeText("UY29kZQ");
        String aesKey = ReportConfig.aesKey;
        String result = "";
        try {
            JSONObject jSONObject = new JSONObject(response);
            if (jSONObject.optInt(decodeText) == 1) {
                String optString = new JSONObject(jSONObject.optString(CodecUtil.decodeText("FZGF0YQ"))).optString(CodecUtil.decodeText("FYWRpdQ"));
                if (!TextUtils.isEmpty(optString)) {
                    if (ConfigStore.instance == null) {
                        synchronized (ConfigStore.class) {
                            if (ConfigStore.instance == null) {
                                ConfigStore.instance = new ConfigStore(context, 0);
                            }
                        }
                    }
                    ConfigStore configStore = ConfigStore.instance;
                    Context storeContext = (Context) configStore.context;
                    if (PreferenceTarget.instance == null) {
                        synchronized (PreferenceTarget.class) {
                            if (PreferenceTarget.instance == null) {
                                PreferenceTarget.instance = new PreferenceTarget(storeContext);
                            }
                        }
                    }
                    PreferenceTarget preferenceTarget = PreferenceTarget.instance;
                    preferenceTarget.token = (String) configStore.token;
                    Context context2 = (Context) configStore.context;
                    if (preferenceTarget == null) {
                        synchronized (PreferenceTarget.class) {
                            if (PreferenceTarget.instance == null) {
                                PreferenceTarget.instance = new PreferenceTarget(context2);
                            }
                        }
                    }
                    PreferenceTarget.instance.save(optString, 273);
                    token = optString;
                } else {
                    token = "";
                }
                result = token;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public final void notifyResult(int resultCode, String resultMsg, String resultData, String seq) {
        try {
            com.unicom.online.account.kernel.g_2 listener = (com.unicom.online.account.kernel.g_2) this.data;
            if (listener == null) {
                return;
            }
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("resultCode", resultCode);
            jSONObject.put("resultMsg", resultMsg);
            jSONObject.put("resultData", resultData);
            jSONObject.put("seq", seq);
            listener.onResult(jSONObject.toString());
            this.data = null;
            if (resultCode < 0) {
                int unused = com.unicom.online.account.kernel.b_2.a;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void b(g0_2 liveData) {
        i3_2.o(liveData);
        throw null;
    }

    public final boolean onMenuItemClick(MenuItem menuItem) {
        int type = this.type;
        switch (type) {
            case 2:
                return ((WindowCallbackHolder) this.data).callback.onMenuItemSelected(0, menuItem);
            default:
                Iterator it = ((Toolbar) this.data).G.b.iterator();
                if (it.hasNext()) {
                    i3_2.w(it.next());
                    throw null;
                }
                t3_2 listener = ((Toolbar) this.data).I;
                if (listener != null) {
                    return ((MultiPurposeHolder) listener).onMenuItemClick(menuItem);
                }
                return false;
        }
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
                String digest = z_2.d(stringBuffer.toString());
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

    public final ByteCursor register(byte[] request) {
        if (request != null && request.length >= 1) {
            try {
                RequestMessage requestMessage = new RequestMessage(request, 1);
                b0_2 signatureBundle = requestMessage.parseSignatureBundle();
                if (!HashCheck.matches((byte[]) signatureBundle.e, (byte[]) signatureBundle.d)) {
                    return new ByteCursor(null, 2046820362);
                }
                byte[] regData = ((TlvNode) requestMessage.tlv).getValueByTag(TlvTag.TAG_REG_DATA.getValue());
                if (regData == null) {
                    throw new AuthException(1001, "Failed to read TAG_REG_DATA");
                }
                byte[] payload = requestMessage.readPayload();
                try {
                    if (!DeviceInfo.verifyRsaSignature(DeviceInfo.generateRSAPublicKey((byte[]) signatureBundle.b, (byte[]) signatureBundle.c_3), regData, payload, SignatureAlgorithm.SHA256_PKCS1_1_5.getAlgorithm())) {
                        return new ByteCursor(null, 2046820362);
                    }
                } catch (Exception e) {
                    return new ByteCursor(null, 2046820362);
                }
                try {
                    byte[] keyAliasBytes = requestMessage.readKeyAlias();
                    KeyType keyType = KeyType.KEY_RSA2048;
                    String keyAlias = BytesEncoder.encode(keyAliasBytes);
                    synchronized (KeyStoreUtil.lock) {
                        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                        keyStore.load(null);
                        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("EC", "AndroidKeyStore");
                        ECGenParameterSpec eCGenParameterSpec = new ECGenParameterSpec("prime256v1");
                        // purposes 12: sign and verify
                        KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyAlias, 12);
                        builder.setDigests("SHA-256", "SHA-512");
                        builder.setAlgorithmParameterSpec(eCGenParameterSpec);
                        keyPairGenerator.initialize(builder.build());
                        keyPairGenerator.generateKeyPair();
                    }
                } catch (Exception e) {
                    e.getMessage();
                    return new ByteCursor(null, 2046820363);
                }
                return new ByteCursor(new RegistrationHandler((Context) this.data, requestMessage).process(), 0);
            } catch (AuthException e) {
                int code = e.getCode();
                if (code != 1001) {
                    return code != 1003 ? code != 1004 ? new ByteCursor(null, 2046820353) : new ByteCursor(null, 2046820361) : new ByteCursor(null, 2046820374);
                }
                return new ByteCursor(null, 2046820355);
            }
        }
        return new ByteCursor(null, 2046820355);
    }

    public final void skip(int count) {
        ByteBuffer byteBuffer = (ByteBuffer) this.data;
        ((Buffer) byteBuffer).position(byteBuffer.position() + count);
    }

    @Override
    public final void j(MenuKey menuKey, MenuItem menuItem) {
        ((MenuDispatcher) this.data).handler.removeCallbacksAndMessages(menuKey);
    }

    @Override
    public final void c(w_2 owner) {
    }

    @Override
    public final void a(MenuKey menuKey, MenuCallback menuCallback) {
        Handler handler = ((MenuDispatcher) this.data).handler;
        MenuEntry menuEntry = null;
        handler.removeCallbacksAndMessages(null);
        int size = ((MenuDispatcher) this.data).entries.size();
        int index = -1;
        int i = 0;
        while (true) {
            if (i >= size) {
                break;
            } else if (menuKey == ((MenuEntry) ((MenuDispatcher) this.data).entries.get(i)).key) {
                index = i;
                break;
            } else {
                i++;
            }
        }
        if (index == -1) {
            return;
        }
        int nextIndex = index + 1;
        if (nextIndex < ((MenuDispatcher) this.data).entries.size()) {
            menuEntry = (MenuEntry) ((MenuDispatcher) this.data).entries.get(nextIndex);
        }
        ((MenuDispatcher) this.data).handler.postAtTime(new DelayedTask(this, menuEntry, menuCallback, menuKey, 0), menuKey, SystemClock.uptimeMillis() + 200);
    }

    @Override
    public final void d(Object value) {
        i3_2.w(value);
        throw null;
    }

    public MultiPurposeHolder(SwipeDismissBehavior swipeDismissBehavior) {
        this.type = 12;
        swipeDismissBehavior.getClass();
        swipeDismissBehavior.f_3 = Math.min(Math.max(0.0f, 0.1f), 1.0f);
        swipeDismissBehavior.g = Math.min(Math.max(0.0f, 0.6f), 1.0f);
        swipeDismissBehavior.d = 0;
    }

    public MultiPurposeHolder(q_2 observable, int localFieldId, ReferenceQueue referenceQueue) {
        this.type = 7;
        this.data = new r_2(observable, localFieldId, this, referenceQueue);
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

    public MultiPurposeHolder(f_2 holder) {
        this.type = 17;
        this.data = holder;
    }

    @Override
    public final void t() {
        String text = ((FragmentLoginByemailBindingImpl) this.data).emailEdit.getText().toString();
        LoginViewModel loginViewModel = ((FragmentLoginByemailBindingImpl) this.data).viewModel;
        if ((loginViewModel != null) && (loginViewModel.resetResult != null)) {
            loginViewModel.resetResult.setValue(text);
        }
    }
}
