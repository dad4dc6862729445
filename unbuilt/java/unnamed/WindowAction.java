// Out of the build: the library bodies of WindowAction (Room's pool time-out, a plain run, an event
// signal), which no app code reaches. Kind 3 and the default stay in src/main/java/unnamed.
            case 0:
                /**
                 * Case 0 casts target to ConnectionPools and builds one report: a headline naming
                 * the pool kind, then the writer pool's dump followed by the reader pool's dump.
                 */
                ConnectionPools pools = (ConnectionPools) target;
                // enabled selects which pool the message names: reader when true, writer
                // otherwise.
                String str = enabled ? "reader" : "writer";
                StringBuilder sb = new StringBuilder();
                sb.append("Timed out attempting to acquire a ".concat(str) + " connection.");
                sb.append("\n\nWriter pool:\n");
                /**
                 * Each dump appends to the shared builder in place, so the order of these calls
                 * fixes the order of the sections in the message.
                 */
                pools.writers.dump(sb);
                sb.append("Reader pool:");
                sb.append('\n');
                pools.readers.dump(sb);
                String sb2 = sb.toString();
                try {
                    // A SQLException from raise is only printed, not propagated, so run still
                    // returns the unit value.
                    SqliteErrors.raise(sb2, 5);
                    throw null;
                } catch (SQLException e) {
                    e.printStackTrace();
                    break;
                }
            case 1:
                /**
                 * Case 1 runs the Task only when enabled; when false it reaches break and nothing
                 * happens.
                 */
                if (enabled) {
                    ((Task) target).run();
                    break;
                }
                break;
            case 2:
                /**
                 * Case 2 signals only when enabled, and casts the channel to BufferedEventChannel
                 * before trySend, so a channel of another type would throw ClassCastException.
                 */
                EventSource eventSource = (EventSource) target;
                if (enabled) {
                    EventChannel dispatchSource = eventSource.getChannel();
                    // With no channel yet, the signal is dropped.
                    if (dispatchSource != null) {
                        ((BufferedEventChannel) dispatchSource).trySend(unit);
                    }
                }
                break;
