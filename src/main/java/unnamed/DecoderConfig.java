package unnamed;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.google.android.exoplayer2.ParserException;

import java.util.Collections;
import java.util.List;

public final class DecoderConfig {

    /**
     * The initialization data for the track, or an empty list if there is none.
     */
    public final List<byte[]> initializationData;
    /**
     * The length in bytes of the NAL unit length field.
     */
    public final int nalLengthSize;
    /**
     * The width from the first SPS, or -1 if there is none.
     */
    public final int width;
    /**
     * The height from the first SPS, or -1 if there is none.
     */
    public final int height;

    /**
     * The pixel width ratio.
     */
    public final float pixelAspectRatio;
    /**
     * Composed codec id.
     */
    public final String codecs;
    /**
     * The chroma format.
     */
    public final int chromaFormat;
    /**
     * Bit depth of luma.
     */
    public final int bitDepthLuma;
    /**
     * Bit depth of chroma.
     */
    public final int bitDepthChroma;

    public DecoderConfig(List<byte[]> initializationData, int nalUnitLengthFieldLength,
                            int width, int height, float pixelAspectRatio, String codecs,
                            int chromaFormat, int bitDepthLuma, int bitDepthChroma) {
        this.initializationData = initializationData;
        this.nalLengthSize = nalUnitLengthFieldLength;
        this.width = width;
        this.height = height;
        this.pixelAspectRatio = pixelAspectRatio;
        this.codecs = codecs;
        this.chromaFormat = chromaFormat;
        this.bitDepthLuma = bitDepthLuma;
        this.bitDepthChroma = bitDepthChroma;

    }


  /**
   * Parses an HEVC initialization data record from a {@link ByteArrayReader}.
   *
   * @param data {@link ByteArrayReader} from which to read the configuration data at its position.
   * @return A {@link DecoderConfig} with the parsed data.
   * @throws ParserException If the initialization data could not be parsed.
   */
  public static DecoderConfig parse(ByteArrayReader data) throws ParserException {
    try {
      data.skipBytes(21);
      int lengthSizeMinusOne = data.readUnsignedByte() & 0x03;

      int numberOfArrays = data.readUnsignedByte();
      int csdLength = 0;
      int csdStartPosition = data.getPosition();
      for (int i = 0; i < numberOfArrays; i++) {
        data.skipBytes(1);
        int numberOfNalUnits = data.readUnsignedShort();
        for (int j = 0; j < numberOfNalUnits; j++) {
          int nalUnitLength = data.readUnsignedShort();
          csdLength += 4 + nalUnitLength; // Start code and NAL unit.
          data.skipBytes(nalUnitLength); // NAL unit
        }
      }

      data.setPosition(csdStartPosition);
      byte[] buffer = new byte[csdLength];
      int bufferPosition = 0;
      int width = -1;
      int height = -1;
      float pixelWidthHeightRatio = 1;
      int chromaFormat = -1;
      int bitDepthLuma = -1;
      int bitDepthChroma = -1;
      String codecs = null;
      for (int i = 0; i < numberOfArrays; i++) {
        int nalUnitType = data.readUnsignedByte() & 0x3F;
        int numberOfNalUnits = data.readUnsignedShort();
        for (int j = 0; j < numberOfNalUnits; j++) {
          int nalUnitLength = data.readUnsignedShort();
          System.arraycopy(NalUnitUtil.START_CODE, 0, buffer, bufferPosition,
              NalUnitUtil.START_CODE.length);
          bufferPosition += NalUnitUtil.START_CODE.length;
          System.arraycopy(data.getData(), data.getPosition(), buffer,
              bufferPosition, nalUnitLength);
          // Only the first unit of type 33 (SPS) is parsed.
          if (nalUnitType == 33 && j == 0) {
            NalUnitUtil.SpsData parsed = NalUnitUtil
                .parseH265Sps(
                    buffer, bufferPosition, bufferPosition + nalUnitLength);
            width = parsed.width;
            height = parsed.height;
            chromaFormat = parsed.chromaFormat;
            bitDepthLuma = parsed.bitDepthLuma;
            bitDepthChroma = parsed.bitDepthChroma;
            pixelWidthHeightRatio = parsed.pixelAspectRatio;
            codecs = CodecsBuilder
                .buildHevcCodecString(parsed.profileSpace, parsed.tierFlag, parsed.profileIdc,
                    parsed.profileCompatibilityFlags, parsed.constraintBytes, parsed.levelIdc);
          }
          bufferPosition += nalUnitLength;
          data.skipBytes(nalUnitLength);
        }
      }

      List<byte[]> initializationData =
          csdLength == 0 ? Collections.<byte[]>emptyList() : Collections.singletonList(buffer);
      return new DecoderConfig(
          initializationData,
          lengthSizeMinusOne + 1,
          width,
          height,
          pixelWidthHeightRatio,
          codecs,
          chromaFormat,
          bitDepthLuma,
          bitDepthChroma);
    } catch (ArrayIndexOutOfBoundsException e) {
      throw ParserException.createForMalformedContainer(Hdbf8abc0._se_v1("").intern(),
          e);
    }
  }

}
