package unnamed;

import apkmanager.stringen.v1.Hdbf8abc0;

/**
 * Generator helper for frame rate tickers
 */
public final class TickerFactory {

    /**
     * Creates a ticker that accepts frames arriving at {@code fps} so that
     * about {@code skip} of them per second pass.
     * @param fps input frame rate
     * @param skip target frame rate
     * @return Ticker
     */
    public static final Ticker createTicker(final int fps, final int skip){
        return new Ticker() {
            public double position = 0.0;
            public int count = 0;
            public final LogSink log =
                new LogSink(Hdbf8abc0._se_v1("").intern());
            public final double step = 1.0 / fps;
            public final double period = 1.0 / skip;
            @Override
            public boolean tick(final long tp) {
                position += step;
                int theCount = count ++;
                String and = Hdbf8abc0._se_v1("").intern();
                String comma = Hdbf8abc0._se_v1("").intern();
                if (theCount == 0) {
                    log.write(
                       Hdbf8abc0._se_v1("").intern()
                       + position
                       + comma
                       + step
                       + and
                       + period
                    );
                    return true;
                } else if (position > period){
                    position -= period;
                    log.write(
                       Hdbf8abc0._se_v1("").intern()
                       + position
                       + comma
                       + step
                       + and
                       + period
                    );
                    return true;
                } else {
                    log.write(
                       Hdbf8abc0._se_v1("").intern()
                       + position
                       + comma
                       + step
                       + and
                       + period
                    );
                    return false;
            }}
        };
    }

}
