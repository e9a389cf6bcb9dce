package file.loader;

import java.io.InputStream;

import image.e_2;
import image.f_2;

import n.k_2;

import r.o_2;

public class LoaderRegistry implements d0.b_2 {
    /**
     * One shared instance; it holds no state.
     */
    private static final UnsupportedStreamDecoder DEFAULT_DECODER = new UnsupportedStreamDecoder();

    private final e_2 fileLoader = new FileLoader();
    private final l.b_2 encoder = new o_2();

    @Override
    public l.b_2 a() {
        return encoder;
    }

    @Override
    public f_2 c() {
        return u.b_2.c();
    }

    @Override
    public e_2 d() {
        return DEFAULT_DECODER;
    }

    @Override
    public e_2 e() {
        return fileLoader;
    }

    /**
     * Every stream decode through this registry fails on purpose; the message names the two ways
     * around it.
     */
    private static class UnsupportedStreamDecoder implements e_2 {
        @Override
        public k_2 a(Object source, int width, int height) {
            return decodeStream((InputStream) source, width, height);
        }

        public k_2 decodeStream(InputStream source, int width, int height) {
            // Throws Error, not Exception, so catch (Exception) blocks do not stop it.
            throw new Error("You cannot decode a File from an InputStream by default, try either" +
                    " #diskCacheStratey(DiskCacheStrategy.SOURCE) to avoid this call or" +
                    " #decoder(ResourceDecoder) to replace this Decoder");
        }

        @Override
        public String getId() {
            return "";
        }
    }
}
