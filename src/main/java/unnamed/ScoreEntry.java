package unnamed;

public final class ScoreEntry {
    public String name;
    public int score;

    public ScoreEntry(String name, int score) {
        this.name = name;
        this.score = score;
    }

    // Record layout: name, a NUL separator, then the decimal score.
    public ScoreEntry(byte[] data) {
        String text = ScoreStore.fromUtf8Bytes(data);
        int separator = text.indexOf(0);
        this.name = text.substring(0, separator);
        this.score = Integer.parseInt(text.substring(separator + 1));
    }

    public final byte[] toBytes() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(this.name);
        buffer.append('\u0000');
        buffer.append(this.score);
        return ScoreStore.toUtf8Bytes(buffer.toString());
    }

    public final boolean isAtLeast(ScoreEntry other) {
        return this.scoreAtLeast(other.score);
    }

    public final boolean scoreAtLeast(int value) {
        if (this.score >= value) {
            return true;
        }
        return false;
    }
}
